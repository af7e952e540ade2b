package com.briretia.core.utils

object ListUtils {
    /** Whether both lists hold equal elements in the same order (two nulls are the same). */
    fun isSame(first: List<*>?, second: List<*>?): Boolean = first == second
}
