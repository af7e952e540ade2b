/*
 * Open, serializable pair holding the page URL to load and the redirect URL.
 */
package com.briretia.thirdparty.data

import java.io.Serializable

open class ThirdWebReqData(
    val redirectUrl: String,
    val loadUrl: String
) : Serializable
