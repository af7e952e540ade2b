package com.briretia.paylater.moudle.contract.module

import com.briretia.core.network.ApiFactory

/** What the contract module takes from the application component. */
interface ContractModuleEntryPoint {
    fun apiFactory(): ApiFactory
}
