package com.briretia.commonbiz.network

import java.io.Serializable

/**
 * Holds the single non-null email sent when editing a profile.
 */
data class EditProfileRequestEntity(val email: String) : Serializable
