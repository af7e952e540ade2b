/*
 * Serializable data class carrying one employer name, compared by value.
 */
package com.briretia.moudle.credit.ui

import java.io.Serializable

data class CpfItemName(val employer: String) : Serializable
