/*
 * Each subclass pairs one string resource with one property of PersonalInfoViewData, so a list of
 * these objects can render a details screen from a single data object.
 */
package com.briretia.moudle.credit.ui.viewmodel

import androidx.annotation.StringRes
import com.apaylater.android.R

/** A row of the MyInfo details: its title and the value [bind] reads from the view data. */
sealed class PersonalInfoItem(@StringRes val title: Int, private val read: (PersonalInfoViewData) -> String?) {
    /**
     * Stays null until bind() runs, and stays null afterwards when the chosen property is null;
     * each later bind() overwrites it.
     */
    var value: String? = null
        private set

    fun bind(data: PersonalInfoViewData) {
        value = read(data)
    }

    /**
     * Subclasses differ only in the title and the property they read, so a new row needs one more
     * subclass that names a resource and a property.
     */
    class Name : PersonalInfoItem(R.string.myinfo_name, { it.name })
    class AliasName : PersonalInfoItem(R.string.myinfo_alias_name, { it.aliasName })
    class HanyuPinyinName : PersonalInfoItem(R.string.myinfo_hanyu_pinyin_name, { it.hanyuPinyinName })
    class HanyuPinyinAliasName : PersonalInfoItem(R.string.myinfo_hanyu_pinyin_alias_name, { it.hanyuPinyinAliasName })
    class MarriedName : PersonalInfoItem(R.string.myinfo_married_name, { it.marriedName })
    class ResidentialStatus : PersonalInfoItem(R.string.myinfo_residential_status, { it.residentialStatus })
    class BirthCountry : PersonalInfoItem(R.string.myinfo_birth_country, { it.birthCountry })
    /**
     * The NRIC/FIN row reads the uinfin property.
     */
    class NricFin : PersonalInfoItem(R.string.myinfo_nric_fin, { it.uinfin })
    class Sex : PersonalInfoItem(R.string.myinfo_sex, { it.sex })
    class DateOfBirth : PersonalInfoItem(R.string.myinfo_date_of_birth, { it.dateOfBirth })
    class Nationality : PersonalInfoItem(R.string.myinfo_nationality, { it.nationality })
    class PassType : PersonalInfoItem(R.string.myinfo_pass_type, { it.passType })
    class PassStatus : PersonalInfoItem(R.string.myinfo_pass_status, { it.passStatus })
    class PassExpiryDate : PersonalInfoItem(R.string.myinfo_pass_expiry_date, { it.passExpiryDate })
}
