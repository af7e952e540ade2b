/*
 * Wraps a CreditApplicationFlow as the kycFlow property of a Serializable value.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class NewCreditApplicationFlow(val kycFlow: CreditApplicationFlow) : Serializable
