package com.briretia.paylater.moudle.kyc

import android.app.Activity
import androidx.activity.OnBackPressedCallback

/** The KYC page whose system back a callback handles. */
class KycPageOnBackPressedCallbackArgs(val activity: Activity)

/** Handles system back on a KYC page; [finishPage] leaves the page. */
abstract class KycBaseBackPressedCallback(private val args: KycPageOnBackPressedCallbackArgs) : OnBackPressedCallback(true) {
    fun finishPage() {
        args.activity.finish()
    }
}
