/*
 * Backs an industry picker: map ties each upload key to its localized label. getValue turns a key
 * into the label shown, and valueForUploading turns the stored label text back into the key. The
 * labels are resolved once, when the validator is created.
 */
package com.briretia.core.validator

import com.briretia.core.utils.ResourceUtils
import com.briretia.resources.R

class IndustryValidator : BaseValidator() {
    val map = mapOf(
        "AGRICULTURE_FORESTRY_FISHERY" to ResourceUtils.getString(R.string.job_industry_agriculture),
        "MINING_AND_EXCAVATION" to ResourceUtils.getString(R.string.job_industry_mining),
        "OIL_AND_GAS" to ResourceUtils.getString(R.string.job_industry_oil),
        "ELECTRICITY_GAS_AND_WATER" to ResourceUtils.getString(R.string.job_industry_electricity),
        "BUILDING" to ResourceUtils.getString(R.string.job_industry_building),
        "HOTEL_AND_RESTAURANT" to ResourceUtils.getString(R.string.job_industry_hotel),
        "TRANSPORTATION" to ResourceUtils.getString(R.string.job_industry_transportation),
        "COMMUNICATION" to ResourceUtils.getString(R.string.job_industry_communication),
        "FINANCE" to ResourceUtils.getString(R.string.job_industry_finance),
        "GOVERNMENT_SERVICE" to ResourceUtils.getString(R.string.job_industry_government),
        "PRIVATE_SERVICES" to ResourceUtils.getString(R.string.job_industry_private),
        "MEDIA_FILM" to ResourceUtils.getString(R.string.job_industry_media),
        "MILITARY" to ResourceUtils.getString(R.string.job_industry_military),
        "NATIONAL_POLICE" to ResourceUtils.getString(R.string.job_industry_indonesia),
        "LAWYER_FIRM" to ResourceUtils.getString(R.string.job_industry_lawyer),
        "UNEMPLOYED" to ResourceUtils.getString(R.string.job_industry_unemployed),
        "EDUCATION" to ResourceUtils.getString(R.string.job_industry_education),
        "MEDICAL_SERVICES" to ResourceUtils.getString(R.string.job_industry_medical),
        "RECREATION" to ResourceUtils.getString(R.string.job_industry_recreation),
        "TRADE" to ResourceUtils.getString(R.string.job_industry_trade),
        "MANUFACTURING" to ResourceUtils.getString(R.string.job_industry_manufacturing),
        "OTHERS" to ResourceUtils.getString(R.string.others)
    )

    /**
     * A null key, or one missing from the map, gives null.
     */
    override fun getValue(str: String?): String? {
        return str?.let { map[it] }
    }

    override fun loseFocusValid(s: String?): Boolean {
        // Sets a not-empty message on failure and clears it on success.
        var isValid = if (s.isNullOrEmpty()) {
            errorMsg = ResourceUtils.getString(R.string.personal_info_not_empty_error)
            false
        } else {
            errorMsg = ""
            true
        }
        return isValid
    }

    /**
     * Sets no message, so a failure while typing shows whatever errorMsg already holds, the base
     * empty-field message until focus loss changes it.
     */
    override fun textChangedValid(s: String?): Boolean {
        return !(s == null || s.isEmpty())
    }

    override fun valueForUploading(): String? {
        // Reverse lookup through getKey: text equal to the OTHERS label yields "OTHERS", and text
        // matching no label yields null.
        return getKey(map, text ?: "")
    }
}
