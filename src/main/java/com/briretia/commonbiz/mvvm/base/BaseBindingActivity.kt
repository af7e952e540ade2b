package com.briretia.commonbiz.mvvm.base

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import com.briretia.paylater.challenge.IVSManager

/**
 * Base of a data-bound screen that is one check of a security verification: it reads its
 * arguments from [extras], ends the check with [completeProcess] (the verification goes on to
 * its next check or ends), or hands it to an alternative check with [switchVerifyMethod].
 */
abstract class BaseBindingActivity<VB : ViewDataBinding> : BaseActivity<VB>() {

    val extras: Bundle by lazy { intent.extras ?: Bundle() }

    /** Tells the verification whether the check passed; extras' "token" is the one it answered. */
    fun completeProcess(passed: Boolean) {
        IVSManager.onChallengeResult(extras, passed)
        finish()
    }

    fun hasOtherVerifyMethod(): Boolean = IVSManager.hasAlternative(extras)

    fun switchVerifyMethod() {
        IVSManager.switchChallenge(extras)
        finish()
    }
}
