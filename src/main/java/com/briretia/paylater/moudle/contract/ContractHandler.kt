package com.briretia.paylater.moudle.contract

import android.app.Activity
import android.app.AlertDialog
import com.briretia.commonbiz.network.ContractDisplay
import com.briretia.paylater.R
import com.briretia.paylater.moudle.contract.component.ContractConfigurationWidget

/**
 * The contracts of the login form: the ids ticked when the login started, and the check that every
 * contract that must be accepted is ticked before it starts.
 */
object ContractHandler {
    private var checkContracts: List<Int> = emptyList()

    fun getCheckContracts(): List<Int> = checkContracts

    fun setCheckContracts(contracts: List<Int>) {
        checkContracts = contracts
    }

    /**
     * Calls onConfirmed at once when every checkbox contract that must be ticked (forceCheckType
     * other than NO) is ticked; otherwise asks the user to agree to them, ticks them on agreement
     * and then calls onConfirmed. Declining leaves the form as it is.
     */
    fun confirmContracts(
        activity: Activity,
        contracts: List<ContractDisplay>,
        contractView: ContractConfigurationWidget,
        onConfirmed: () -> Unit
    ) {
        val checked = contractView.getCheckedStatues()
        val missing = contracts.filter {
            it.consentMethod.consentType == ContractDisplay.TYPE_CHECKBOX &&
                it.consentMethod.forceCheckType != null &&
                it.consentMethod.forceCheckType != ContractDisplay.TYPE_FORCE_CHECK_NO &&
                checked[it.key] != true
        }
        if (missing.isEmpty()) {
            onConfirmed()
            return
        }
        AlertDialog.Builder(activity)
            .setTitle(R.string.login_contract_confirm_title)
            .setMessage(missing.mapNotNull { it.description?.text }.joinToString("\n"))
            .setPositiveButton(R.string.login_contract_agree) { _, _ ->
                missing.forEach { contractView.setChecked(it.key, true) }
                onConfirmed()
            }
            .setNegativeButton(R.string.login_contract_cancel, null)
            .show()
    }
}
