// Stand-in for the uni-app x Vue shared helpers (not the real runtime): class and text normalizing.
package io.dcloud.uniapp.vue.shared

import io.dcloud.uts.toString

fun _nC(value: Any?): String = when (value) {
    null -> ""
    is String -> value
    is List<*> -> value.map { _nC(it) }.filter { it.isNotEmpty() }.joinToString(" ")
    is kotlin.collections.Map<*, *> -> value.filter { it.value == true }.keys.joinToString(" ")
    else -> value.toString()
}

fun _tD(value: Any?): String = when (value) {
    null -> ""
    is String -> value
    is Number -> value.toString(10)
    else -> value.toString()
}
