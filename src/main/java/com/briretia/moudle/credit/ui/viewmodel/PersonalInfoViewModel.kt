/*
 * A MutableLiveData holding one PersonalInfoViewData. getInstance builds the shared instance on
 * its first call and returns it afterwards, ignoring later repository arguments. Because init
 * calls setValue, that first call must run on the main thread.
 */
package com.briretia.moudle.credit.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.briretia.paylater.moudle.credit.data.PersonalInfoRepo

class PersonalInfoViewModel(personalInfoRepo: PersonalInfoRepo) : MutableLiveData<PersonalInfoViewData>() {

    init {
        setValue(PersonalInfoViewData(personalInfoRepo))
    }

    companion object {
        private lateinit var sInstance: PersonalInfoViewModel

        fun getInstance(personalInfoRepo: PersonalInfoRepo): PersonalInfoViewModel {
            sInstance = if (::sInstance.isInitialized) sInstance else PersonalInfoViewModel(personalInfoRepo)
            return sInstance
        }
    }
}
