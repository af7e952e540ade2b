package com.briretia.commonbiz.network

import com.briretia.commonbiz.user.PersonalInfo
import java.io.Serializable

/**
 * Wraps the PersonalInfo returned after a profile edit, which may be null.
 */
data class EditProfileResponseEntity(val personalInformation: PersonalInfo?) : Serializable
