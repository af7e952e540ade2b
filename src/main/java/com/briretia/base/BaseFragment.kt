package com.briretia.base

import androidx.fragment.app.Fragment

/** Base of the payment SDKs' pages, shown in [ThirdWebViewActivity], which hands them the back press. */
abstract class BaseFragment : Fragment() {

    open fun onBackPressed() {}
}
