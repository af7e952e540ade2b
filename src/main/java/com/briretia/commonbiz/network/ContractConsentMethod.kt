/*
 * Describes how a contract's consent is collected. Only forceCheckType can be reassigned, and
 * every field except consentType may be null.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class ContractConsentMethod(
    val consentType: String,
    var forceCheckType: String?,
    val tickByDefault: Boolean?,
    val agreeType: String?,
    val scrollType: String?,
    val agreeButtonText: String?,
    val popupOnDisagree: Boolean?,
    val signNow: Boolean?
) : Serializable
