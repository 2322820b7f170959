package x4

import c4.c_2
import r4.a_2
import r4.h_2

sealed class b_2 {
    abstract fun a(target: d_2)
    /**
     * arguments defaults to empty, so callers may pass only the type.
     */
    abstract fun getContextual(type: c_2, arguments: List<Any> = emptyList()): r4.b_2
    abstract fun e(type: c_2, value: Any): h_2
    abstract fun d(type: c_2, name: String): a_2
}
