package com.briretia.commonbiz.user

import java.io.Serializable

/** The personal info's additional contact; no native code reads its fields. */
class AdditionalContactInfo : Serializable
