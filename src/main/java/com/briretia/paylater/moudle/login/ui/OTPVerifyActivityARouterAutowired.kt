/*
 * Fills the four annotated OTPVerifyActivity fields from its launching intent when ARouter inject
 * runs, and each field keeps its current value when its extra is missing.
 */
package com.briretia.paylater.moudle.login.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `OTPVerifyActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException for any target that is not an OTPVerifyActivity.
        val substitute = target as OTPVerifyActivity
        // If the intent has no extras at all, the Elvis keeps the existing phoneNumber; a missing
        // key yields the same default through getString.
        substitute.phoneNumber = substitute.getIntent().getExtras()
            ?.getString("phone_number", substitute.phoneNumber) ?: substitute.phoneNumber
        substitute.marketingConsentData =
            substitute.getIntent().getBooleanExtra(
                "marketing_consent_data",
                substitute.marketingConsentData
            )
        substitute.needRestartCountdown =
            substitute.getIntent().getBooleanExtra(
                "need_restart_countdown",
                substitute.needRestartCountdown
            )
        substitute.userPaymentPasscode =
            substitute.getIntent().getBooleanExtra(
                "user_payment_passcode",
                substitute.userPaymentPasscode
            )
    }
}
