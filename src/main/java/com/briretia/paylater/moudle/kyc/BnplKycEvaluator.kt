package com.briretia.paylater.moudle.kyc

import javax.inject.Inject

/**
 * Injected into PaymentIntentImpl for the pay-later KYC flow.
 */
class BnplKycEvaluator @Inject constructor()
