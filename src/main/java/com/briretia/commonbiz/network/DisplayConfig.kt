/*
 * Wraps an optional Announcement as a serializable display configuration payload.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class DisplayConfig(
    val announcement: Announcement?
) : Serializable
