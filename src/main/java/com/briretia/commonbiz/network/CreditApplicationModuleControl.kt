/*
 * Immutable, serializable trio of nullable flags controlling OCR steps and logo display.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class CreditApplicationModuleControl(
    val ocrAnalysis: Boolean?,
    val toOcrReview: Boolean?,
    val atomeLogo: Boolean?
) : Serializable
