/*
 * Holds an announcement's title and content, either of which may be null when absent.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class Announcement(
    val title: String?,
    val content: String?
) : Serializable
