package com.briretia.paylater.widget

import androidx.fragment.app.DialogFragment

/** The contract page in a dialog; a screen that hosts it is its [Listener]. */
class ContractBrowserDialogFragment : DialogFragment() {
    interface Listener
}
