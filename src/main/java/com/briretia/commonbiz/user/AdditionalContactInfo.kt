package com.briretia.commonbiz.user

import java.io.Serializable

/**
 * The additional contact of a user's personal info, carried as it comes; no caller reads into it.
 */
class AdditionalContactInfo : Serializable
