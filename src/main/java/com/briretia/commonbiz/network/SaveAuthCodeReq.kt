/*
 * Carries an auth code together with its email category as a serializable request.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class SaveAuthCodeReq(
    val code: String,
    val emailCategory: String
) : Serializable
