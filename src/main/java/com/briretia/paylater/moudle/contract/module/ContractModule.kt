package com.briretia.paylater.moudle.contract.module

import androidx.lifecycle.ViewModel

/**
 * The contract checkboxes of a screen (login: terms and data consent), kept for the screen's
 * lifetime; the contract form widget binds to it.
 */
class ContractModule : ViewModel()
