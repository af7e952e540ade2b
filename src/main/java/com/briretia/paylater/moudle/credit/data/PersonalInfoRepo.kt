package com.briretia.paylater.moudle.credit.data

import com.briretia.commonbiz.network.ApplicationInfo

/**
 * Keeps the personal info the user entered in the improve-info steps until the application goes
 * out; cleared when the user leaves (settings).
 */
class PersonalInfoRepo {

    private var applicationInfo: ApplicationInfo? = null

    fun submit(applicationInfo: ApplicationInfo) {
        this.applicationInfo = applicationInfo
    }

    fun clear() {
        applicationInfo = null
    }
}
