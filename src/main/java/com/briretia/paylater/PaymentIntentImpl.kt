package com.briretia.paylater

import com.blankj.utilcode.util.Utils
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.commonbiz.network.FlowParams
import com.briretia.commonbiz.network.PaymentConfig
import com.briretia.core.deeplink.DeepLinkInfo
import com.briretia.core.exception.AtomeException
import com.briretia.core.network.ApiFactory
import com.briretia.paylater.deeplink.DeepLinkHandlerProvider
import com.briretia.paylater.moudle.kyc.BnplKycEvaluator
import com.briretia.paylater.moudle.kyc.PaymentIntentResult
import com.briretia.paylater.moudle.payment.PaymentSource
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import dagger.hilt.android.EntryPointAccessors
import payment.PaymentIntent
import timber.log.Timber

/**
 * The app's one pending payment. launchFlow asks the server for the payment's credit-application
 * flow and opens the flow's destination; the payment config of the last flow read tells whether
 * the payment methods are locked.
 */
@Singleton
class PaymentIntentImpl @Inject constructor() : PaymentIntent {
    @Inject
    lateinit var globalConfigUtil: GlobalConfigUtil

    @Inject
    lateinit var enumTypesHelper: EnumTypesHelper

    @Inject
    lateinit var kycEvaluator: BnplKycEvaluator

    /** The API client (injected under this name). */
    @Inject
    lateinit var localStorageService: ApiFactory

    private var paymentConfig: PaymentConfig? = null

    private fun api() = localStorageService.create(CommonBizApi::class.java)

    override suspend fun launchFlow(info: DeepLinkInfo, params: FlowParams): Pair<Boolean?, Any?> {
        val response = try {
            api().getCreditApplicationFlowV3(params.entryPoint, info.id, null, params.referenceId)
        } catch (e: Exception) {
            return Pair(false, e)
        }
        val flow = response.data ?: return Pair(false, AtomeException(response.code, response.message, null))
        paymentConfig = flow.paymentConfig
        val destination = params.destination ?: return Pair(true, null)
        // The destination is an entry link: DeepLinkHandler follows it, as it does every other one.
        return EntryPointAccessors.fromApplication(Utils.getApp(), DeepLinkHandlerProvider::class.java).deepLinkHandler
            .handleStringUrl(destination)
    }

    override suspend fun checkPaymentIntent(
        paymentId: String,
        source: PaymentSource,
        paymentType: String
    ): PaymentIntentResult {
        Timber.d("checkPaymentIntent: $paymentId from $source")
        val response = try {
            api().getCreditApplicationFlowV2(paymentId, paymentType, null, null)
        } catch (e: IOException) {
            return PaymentIntentResult.Error("NETWORK_ERROR", e.message)
        }
        val flow = response.data ?: return PaymentIntentResult.Error(response.code, response.message)
        paymentConfig = flow.paymentConfig
        return PaymentIntentResult.Success
    }

    /** Locked when the last flow read offers no payment method the user can pay with. */
    override fun isPaymentMethodLocked(): Boolean = paymentConfig?.hasUsablePaymentMethod() == false

    /** Records (in the log) that the notice of locked payment methods is shown or hidden. */
    override fun showDurexBurryVisible(visible: Boolean) {
        Timber.i("payment method locked notice visible: $visible")
    }

    override fun cancelPayment() = clear()

    override fun clear() {
        paymentConfig = null
    }
}
