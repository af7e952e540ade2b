package com.briretia.commonbiz.mvvm.base

import android.app.Activity
import android.content.Intent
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

    /** Runs once the screen is set up. */
    open fun onInitialized() {}

    /** A screen this one opened for a result has closed: whether it succeeded, and its extras. */
    open fun onResultReceived(success: Boolean, result: Bundle?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onInitialized()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        onResultReceived(resultCode == Activity.RESULT_OK, data?.extras)
    }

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
