package com.briretia.commonbiz.network

import java.io.Serializable

/**
 * The credit application (KYC) submission body. Each screen fills only its own fields and leaves
 * the rest null; the first three go by position from the MyInfo confirmation screen.
 */
data class ApplicationInfo(
    val fullName: String? = null,
    val nric: String? = null,
    val dateOfBirth: String? = null,
    val mobileNbr: String? = null,
    val email: String? = null,
    val personalEmail: String? = null,
    val employmentSector: String? = null,
    val employmentStatus: String? = null,
    val salaryRange: String? = null,
    val homeAddress: String? = null,
    val source: String? = null,
    val paymentId: String? = null,
    val creditApplicationId: String? = null,
    val applicationType: String? = null,
    val creditCenterResult: String? = null,
    val creditApplicationModules: List<SubmitCreditApplicationModule>? = null,
    val modules: List<SubmitCreditApplicationModule>? = null,
    val moduleFields: List<SubmitCreditApplicationModule>? = null,
    val idType: String? = null,
    val icFrontPhotoUrl: String? = null,
    val icBackPhotoUrl: String? = null,
    val frontImagePath: String? = null,
    val backImagePath: String? = null,
    val faceToken: String? = null,
) : Serializable
