/*
 * Serializable pair of a nullable url and a nullable Int resourceId.
 */
package com.briretia.commonbiz.user

import java.io.Serializable

data class ImgWithHolder(
    var url: String?,
    var resourceId: Int?,
) : Serializable
