/*
 * Pairs an optional Cta with an optional description in a Serializable record.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class SuspendConfig(val cta: Cta?, val description: String?) : Serializable
