package com.briretia.core.data

/** Told what the user does with a contract form's rows. */
interface ContractGroupListener {
    /** A tap on a row whose box the form doesn't toggle itself. */
    fun onGroupClick(group: ContractGroup)

    fun onCheckedChanged(type: Int, checked: Boolean, payload: Any?)

    fun onTermClick(term: ContractTerm)
}
