package x4

import kotlin.reflect.KClass
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.modules.SerializersModuleCollector

sealed class b_2 {
    abstract fun a(target: SerializersModuleCollector)
    /**
     * arguments defaults to empty, so callers may pass only the type.
     */
    abstract fun getContextual(type: KClass<*>, arguments: List<Any> = emptyList()): KSerializer<*>
    abstract fun e(type: KClass<*>, value: Any): SerializationStrategy<*>
    abstract fun d(type: KClass<*>, name: String): DeserializationStrategy<*>
}
