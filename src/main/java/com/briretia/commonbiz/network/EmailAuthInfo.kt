/*
 * Bundles an optional list of authenticated emails, the available auth categories and account
 * info; the first may be null.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class EmailAuthInfo(
    val userEmailAuthList: List<EmailAuthedInfo>?,
    val authUrlList: List<EmailAuthCategory>,
    val accountInfo: EmailAccountInfo
) : Serializable {
}
