package com.briretia.paylater.utils

import android.app.Activity
import com.briretia.commonbiz.R
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils

/** Shows [message] as a failure toast; with no message, the general "something went wrong" one. */
fun Activity.showErrorMessage(message: String?) {
    ToastUtils.showToast(message?.takeIf { it.isNotEmpty() } ?: getString(R.string.something_wrong_try_again), ToastType.FAIL)
}
