/*
 * Serializable alert button data whose positive flag defaults to true.
 */
package com.briretia.commonbiz.user

import java.io.Serializable

data class AlertButton(val text: String?, val action: String?, val positive: Boolean = true) : Serializable
