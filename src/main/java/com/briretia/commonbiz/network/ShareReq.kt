/*
 * Carries one non-null originalURL as a share request.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class ShareReq(val originalURL: String) : Serializable
