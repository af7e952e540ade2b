package com.briretia.paylater.moudle.contract.component

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import callback.ContractFormCallback
import com.briretia.commonbiz.network.ContractDisplay
import com.briretia.paylater.moudle.contract.module.ContractModule

/**
 * The contract form: one row per contract of the module, a checkbox for CHECKBOX contracts and a
 * plain text for the others. The callback hears whether every checkbox is ticked.
 */
class ContractConfigurationWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private var contracts: List<ContractDisplay> = emptyList()
    private val checkBoxes = LinkedHashMap<String, CheckBox>()
    private var callback: ContractFormCallback? = null

    init {
        orientation = VERTICAL
    }

    fun reset() {
        removeAllViews()
        checkBoxes.clear()
        contracts = emptyList()
        callback = null
    }

    /** Shows the module's contracts as they load; the screen's context owns the observation. */
    fun bind(module: ContractModule, callback: ContractFormCallback) {
        this.callback = callback
        module.contracts.observe(context as LifecycleOwner) { show(it) }
        module.load()
    }

    fun getContractData(): List<ContractDisplay> = contracts

    /** Contract key ("42") to ticked, for the checkbox contracts. */
    fun getCheckedStatues(): Map<String, Boolean> = checkBoxes.mapValues { it.value.isChecked }

    fun setChecked(key: String, checked: Boolean) {
        checkBoxes[key]?.isChecked = checked
    }

    private fun show(list: List<ContractDisplay>) {
        removeAllViews()
        checkBoxes.clear()
        contracts = list
        list.forEach { contract ->
            val text = contract.description?.text
                ?: contract.contractsToSign?.mapNotNull { it.displayName }?.joinToString()
            if (contract.consentMethod.consentType == ContractDisplay.TYPE_CHECKBOX) {
                val box = CheckBox(context)
                box.text = text
                box.isChecked = contract.consentMethod.tickByDefault == true
                box.setOnCheckedChangeListener { _, _ -> notifyChecked() }
                checkBoxes[contract.key] = box
                addView(box)
            } else {
                addView(TextView(context).apply { this.text = text })
            }
        }
        notifyChecked()
    }

    private fun notifyChecked() {
        callback?.onCheckedChange(checkBoxes.values.all { it.isChecked })
    }
}
