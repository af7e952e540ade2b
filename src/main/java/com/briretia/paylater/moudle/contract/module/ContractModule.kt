package com.briretia.paylater.moudle.contract.module

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.commonbiz.network.ContractDisplay
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The contracts a screen shows as checkboxes (login: terms and data consent), loaded from the
 * server for the screen's location and kept for the screen's lifetime.
 */
class ContractModule(application: Application) : AndroidViewModel(application) {
    private val _contracts = MutableLiveData<List<ContractDisplay>>()
    val contracts: LiveData<List<ContractDisplay>> get() = _contracts

    /** A failed load leaves the contracts as they were. */
    fun load(location: String = LOCATION_LOGIN) {
        viewModelScope.launch {
            runCatching {
                EntryPointAccessors.fromApplication(getApplication(), ContractModuleEntryPoint::class.java)
                    .apiFactory().getService(CommonBizApi::class.java).getContractDisplay(location)
            }.onSuccess { response ->
                if (response.code == "SUCCESS") _contracts.value = response.data?.displayContracts.orEmpty()
            }.onFailure { Timber.e(it) }
        }
    }

    companion object {
        const val LOCATION_LOGIN = "LOGIN"
    }
}
