/*
 * Pairs a required title with a call-to-action; both types are Java-serializable.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class Button(
    val title: String,
    val cta: ButtonCta,
) : Serializable
