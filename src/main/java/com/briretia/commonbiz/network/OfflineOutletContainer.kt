/*
 * Pairs one outlet with an integer count; neither may be null.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class OfflineOutletContainer(val offlineOutlet: OfflineOutlet, val count: Int) : Serializable
