package com.briretia.commonbiz.network

/**
 * The applicant's answers sent with a credit application. Each caller fills only its step's
 * fields; the rest stay null and Gson leaves them out.
 */
data class ApplicationInfo(
    val fullName: String? = null,
    val nric: String? = null,
    val dateOfBirth: String? = null,
    val personalEmail: String? = null,
    val employmentStatus: String? = null,
    val salaryRange: String? = null,
    val source: String? = null,
)
