/*
 * Declares the lookups that a set of serializers answers. It can hand its entries to a collector.
 * It finds a contextual serializer for a class and given type arguments. It finds a polymorphic
 * strategy under a base class, from the runtime value when serialising or from the serial name
 * when deserialising. Being sealed, its implementations live in this package.
 */
package serialization

import kotlin.reflect.KClass
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.modules.SerializersModuleCollector

sealed class SerializersModule {
    /**
     * Hands every registered entry to the collector.
     */
    abstract fun dumpTo(target: SerializersModuleCollector)
    /**
     * arguments defaults to empty, so callers may pass only the type.
     */
    abstract fun getContextual(type: KClass<*>, arguments: List<Any> = emptyList()): KSerializer<*>
    /**
     * Picks by the runtime value, for serialising.
     */
    abstract fun getPolymorphic(type: KClass<*>, value: Any): SerializationStrategy<*>
    /**
     * Picks by the serial name read from input, for deserialising.
     */
    abstract fun getPolymorphic(type: KClass<*>, name: String): DeserializationStrategy<*>
}
