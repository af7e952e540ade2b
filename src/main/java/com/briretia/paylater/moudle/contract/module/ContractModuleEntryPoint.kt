package com.briretia.paylater.moudle.contract.module

/** Entry point of the contract module on the application component. */
interface ContractModuleEntryPoint
