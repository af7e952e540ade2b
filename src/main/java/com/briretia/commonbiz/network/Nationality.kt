/*
 * Names a nationality in English and in its native form under a code; equality and hashing use
 * only the code.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class Nationality(
    val enName: String,
    val code: String,
    val nativeName: String
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Nationality
        // Two entries with the same code but different names count as equal.
        return code == other.code
    }

    override fun hashCode(): Int {
        return code.hashCode()
    }
}
