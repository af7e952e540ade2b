/*
 * Wraps a nullable list of FinanceTab entries, so callers must handle the list being absent.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class FinanceTabs(val tabs: List<FinanceTab>?) : Serializable
