package callback

/** Told when the state of the contract checkbox in a contract form changes. */
abstract class ContractFormCallback {
    abstract fun onCheckedChange(state: Boolean)
}
