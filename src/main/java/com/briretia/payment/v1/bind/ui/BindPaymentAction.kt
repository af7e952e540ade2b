/*
 * Drives the flow that binds a payment method for BaseAddPaymentMethodActivity, as extension
 * functions that share the activity's viewModel. submitActionForm prepares PaymentLink and loads
 * an action form through initActionForm. processReferenceAndForm then stores the reference number
 * and hands the channel to PaymentLink before handleActionForm runs. handleActionForm passes the
 * form through actionFormInteractive and caches the result; EDDA results go to a transition page
 * and others to verifyActionFormResult. Both paths bind through bindActionForm and end in
 * handleBindingResult, which can loop back into handleActionForm. Failures end in mErrorHandle or
 * reportFailure, and several error paths hide loading and clear the cached action forms.
 */
package com.briretia.payment.v1.bind.ui

import android.net.Uri
import androidx.lifecycle.lifecycleScope
import com.briretia.commonbiz.network.ActionForm
import com.briretia.commonbiz.network.PaymentBindingResultResp
import com.briretia.core.analytics.Analytics
import com.briretia.core.analytics.AnalyticsStatusMessage
import com.briretia.core.network.vo.Resource
import com.briretia.core.network.vo.onError as onFailure
import kotlinx.coroutines.flow.onStart
import com.briretia.core.network.vo.onSuccess
import com.briretia.core.network.vo.asResource
import com.briretia.core.utils.FeatureFlags
import com.briretia.core.utils.LoadingUtils
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.view.CommonPopup
import com.briretia.paylater.moudle.debug.DebugMockConfig
import com.briretia.paylater.moudle.paymentService.PaymentService
import com.briretia.paylater.utils.showErrorMessage
import com.briretia.payment.v1.R
import com.briretia.payment.v1.bind.ui.base.BaseAddPaymentMethodActivity
import com.briretia.payment.v1.link.PaymentLink
import com.briretia.thirdparty.data.AtomePaymentResult
import com.google.gson.Gson
import payment.PaymentStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import proto.ActionOuterClass.Action
import proto.EventOuterClass.StatusMessage

/**
 * Builds the error callback rather than handling an error itself, so callers write
 * mErrorHandle()(result) or pass it as errCallback. Each invocation hides loading and clears
 * cached action forms before branching on the result status.
 */
private fun BaseAddPaymentMethodActivity.mErrorHandle(): (AtomePaymentResult) -> Unit = {
    LoadingUtils.hideLoading(this)
    viewModel.actionFormInteractive.clearActionForms()
    when (it.status) {
        is PaymentStatus.Status.Error -> {
            // Errors that PaymentService reports as handled stop here, with no popup and no
            // failure report.
            if (!PaymentService().isHandledError(it.status.code, it.status.message)) {
                // UnsupportedOperationException and IllegalArgumentException are the exception
                // types this file itself constructs, in processReferenceAndForm and
                // initActionForm. They get a fixed "method not available" popup with an OK button
                // instead of a server message.
                when (it.status.error) {
                    is UnsupportedOperationException, is IllegalArgumentException -> {
                        // Posted with runOnUiThread so the popup is shown on the main thread
                        // whatever thread invoked the callback.
                        runOnUiThread {
                            CommonPopup.Builder(this@mErrorHandle)
                                .setContent(
                                    ResourceUtils.getString(R.string.general_the_payment_method_not_available)
                                )
                                .setPositiveText(
                                    ResourceUtils.getString(
                                        com.briretia.commonbiz.R.string.ok_upper
                                    )
                                ).show(this@mErrorHandle)
                        }
                    }
                    else -> {
                        // Falls back to a generic auth message when the error status carries no
                        // message.
                        val errorMsg =
                            it.status.message
                                ?: ResourceUtils.getString(R.string.auth_requires_payment_method)
                        reportFailure(errorMsg)
                    }
                }
            }
        }
        is PaymentStatus.Status.Cancelled -> {
            // A cancelled EDDA flow just closes the activity without a failure report, while other
            // method types show a cancellation message.
            if (it.methodType == "EDDA") {
                finish()
            } else {
                reportFailure(ResourceUtils.getString(R.string.payment_card_auth_canceled))
            }
        }
        else -> {
            // Any other status reports a failure with no message.
            reportFailure()
        }
    }
}

/**
 * Used for EDDA results: polling of the bind result is handed to LinkBankTransitionPage, and its
 * listener binds the original actionForm each time the page calls onAction.
 */
private fun BaseAddPaymentMethodActivity.gotoTranslationPage(actionForm: ActionForm) {
    LoadingUtils.hideLoading(this)
    LinkBankTransitionPage.start(
        this,
        source = "link_account",
        listener = object : ActionListener {
            override suspend fun onAction(
                page: LinkBankTransitionPage<PaymentBindingResultResp>,
                onTimer: () -> Unit
            ): Flow<Resource<PaymentBindingResultResp>> {
                return bindActionForm(actionForm)
                    .onSuccess {
                        // A null success body closes the page through onClose, which finishes the
                        // activity.
                        when (it == null) {
                            true -> {
                                onClose()
                            }
                            else -> {
                                // Only SUCCESS moves on here, into handleBindingResult plus a
                                // link-success event; any other status hands control back to the
                                // page through onTimer.
                                when (it.bindingStatus) {
                                    "SUCCESS" -> {
                                        handleBindingResult(it, actionForm)
                                        Analytics.log(
                                            action = Action.BankAccountLinkResult,
                                            trigger = page.pageName(),
                                            statusMessage = AnalyticsStatusMessage(
                                                StatusMessage.Status.Success
                                            ),
                                            includePageInfo = true
                                        )
                                    }
                                    else -> {
                                        onTimer()
                                    }
                                }
                            }
                        }
                    }
                    .onFailure { _, errorCode, errorMsg ->
                        Analytics.log(
                            action = Action.BankAccountLinkResult,
                            trigger = page.pageName(),
                            statusMessage = AnalyticsStatusMessage(
                                StatusMessage.Status.Failure,
                                errorMsg,
                                errorCode
                            ),
                            includePageInfo = true
                        )
                        if (!PaymentService().isHandledError(errorCode, errorMsg)) {
                            reportFailure(errorMsg)
                        }
                        // The activity is finished after any bind failure, whether or not
                        // PaymentService handled the error.
                        finish()
                    }
            }

            override fun onClose() {
                this@gotoTranslationPage.finish()
            }
        }
    )
}

/**
 * Shows loading and runs the form through actionFormInteractive.doAction. The callback result is
 * cached before routing, so later clearActionForms calls on error paths drop it. EDDA goes to the
 * transition page with the original actionForm, while other channels verify the callback result.
 */
fun BaseAddPaymentMethodActivity.handleActionForm(actionForm: ActionForm) {
    lifecycleScope.launch(Dispatchers.Main) {
        val actionFormInteractive = viewModel.actionFormInteractive
        LoadingUtils.showLoading(this@handleActionForm, getString(R.string.loading))
        actionFormInteractive.doAction(
            form = actionForm,
            callback = {
                actionFormInteractive.cacheActionForm(it)
                if (it.paymentChannel == "EDDA") {
                    gotoTranslationPage(actionForm)
                } else {
                    // 这里verify it
                    verifyActionFormResult(it)
                }
            },
            errCallback = mErrorHandle()
        )
    }
}

/**
 * Maps the server bindingStatus to the next step. actionForm is the form that produced resp and
 * matters only for PROCESSING. For example, ACTION with a non-null resp.actionForm continues with
 * the server's new form, and SUCCESS ends the flow with a success screen.
 */
fun BaseAddPaymentMethodActivity.handleBindingResult(
    resp: PaymentBindingResultResp,
    actionForm: ActionForm?
) {
    when (resp.bindingStatus) {
        "PROCESSING" -> {
            if (actionForm != null) {
                // PROCESSING re-runs the same action form, so handleActionForm, verify and this
                // method repeat until the server returns a different status.
                handleActionForm(actionForm)
            } else {
                // Without a form to retry, PROCESSING is treated as a failure.
                reportFailure()
            }
        }
        "ACTION" -> {
            val newActionForm = resp.actionForm
            // An ACTION status with no follow-up form cannot continue.
            if (newActionForm == null) {
                reportFailure()
            } else {
                handleActionForm(newActionForm)
            }
        }
        "SUCCESS" -> {
            Analytics.log(
                action = Action.SaveClickResult,
                statusMessage = AnalyticsStatusMessage(StatusMessage.Status.Success),
                params = mapOf(
                    "switch" to when (viewModel.isDefault()) {
                        true -> "on"
                        else -> "off"
                    },
                    "cardId" to resp.aaclubPaymentInstrumentId
                ),
                includePageInfo = true
            )
            // EDDA 与绑卡使用不同的成功提示
            val successTips = if (resp.paymentMethodType == "EDDA") {
                R.string.linked_bank_account_success
            } else {
                R.string.card_added
            }
            showSuccess(resp.paymentAsset, R.string.card_added_default, successTips)
        }
        else -> {
            // Any status other than PROCESSING, ACTION or SUCCESS reports a failure with no
            // message.
            reportFailure()
        }
    }
}

/**
 * Works only in debug builds with the mock config flag set. It appends the response's referenceNo
 * as a log_id query parameter to the configured mock URI and saves the result back with the flag
 * still true.
 */
fun logPaymentBindingResult(paymentBindingResultResp: PaymentBindingResultResp) {
    if (FeatureFlags.isDebug() && DebugMockConfig.getConfig().first) {
        val config = DebugMockConfig.getConfig()
        config.second.apply {
            val tmpUri =
                Uri.parse(this).buildUpon().appendQueryParameter(
                    "log_id",
                    paymentBindingResultResp.referenceNo
                )
                    .build()
            DebugMockConfig.setConfig(true to tmpUri.toString())
        }
    }
}

/**
 * Binds the given form and collects it on the main dispatcher. The onStart, onFailure and
 * onSuccess steps only attach to the flow, so nothing runs until collect() below.
 */
private fun BaseAddPaymentMethodActivity.verifyActionFormResult(
    actionForm: ActionForm
) {
    lifecycleScope.launch(Dispatchers.Main) {
        val paymentResultFlow = bindActionForm(actionForm)
            .onStart {
                LoadingUtils.showLoading(this@verifyActionFormResult, getString(R.string.loading))
            }
            .onFailure { _, errorCode, errorMsg ->
                LoadingUtils.hideLoading(this@verifyActionFormResult)
                viewModel.actionFormInteractive.clearActionForms()
                if (!PaymentService().isHandledError(errorCode, errorMsg)) {
                    reportFailure(errorMsg)
                }
            }
            .onSuccess {
                if (it != null) {
                    // Unlike the null branch, the cached action forms are kept here, so a
                    // PROCESSING or ACTION result can continue. handleBindingResult runs before
                    // loading is hidden.
                    handleBindingResult(it, actionForm)
                    LoadingUtils.hideLoading(this@verifyActionFormResult)
                } else {
                    LoadingUtils.hideLoading(this@verifyActionFormResult)
                    viewModel.actionFormInteractive.clearActionForms()
                    reportFailure()
                }
            }
        // collect() with no action is what drives the chain so its side effects run.
        paymentResultFlow.collect()
    }
}

/**
 * Logs a failure event keyed by paymentMethodType, then shows msg. USER_CARD maps to ActionNull,
 * which is filtered out, and other types map to null, so only EDDA produces an event; for example,
 * EDDA logs SaveAccountResult with msg as the failure text.
 */
private fun BaseAddPaymentMethodActivity.reportFailure(msg: String? = null) {
    val act = when {
        "USER_CARD" == paymentMethodType -> Action.ActionNull
        "EDDA" == paymentMethodType -> Action.SaveAccountResult
        else -> null
    }
    // ActionNull is not reported
    act?.takeIf { it != Action.ActionNull }?.also {
        Analytics.log(
            action = it,
            trigger = paymentPage,
            statusMessage = AnalyticsStatusMessage(StatusMessage.Status.Failure, msg)
        )
    }
    showErrorMessage(msg)
}

/**
 * Loads the first action form using extras from the launching intent plus the activity's
 * paymentMethodType and the given bankCode. callback gets referenceNo and the form only when the
 * response and both fields are non-null. Otherwise error gets an IllegalArgumentException with no
 * code or message.
 */
private fun BaseAddPaymentMethodActivity.initActionForm(
    bankCode: String?,
    callback: (String, ActionForm) -> Unit,
    error: (Throwable?, String?, String?) -> Unit
) {
    lifecycleScope.launch(Dispatchers.Main) {
        val paymentId = intent.getStringExtra("PaymentId")
        viewModel.loadActionForm(
            paymentId,
            paymentMethodType,
            bankCode,
            intent.getStringExtra("PAYMENT_METHOD_SOURCE"),
            intent.getStringExtra("PAYMENT_METHOD_SCENARIO"),
            intent.getBooleanExtra("PAYMENT_METHOD_ISSCBLOAN", false)
        ).asResource().onStart {
            LoadingUtils.showLoading(
                this@initActionForm,
                ResourceUtils.getString(R.string.loading)
            )
        }.onFailure { e, s, ss ->
            error(e, s, ss)
        }.onSuccess { response ->
            val referenceNo = response?.referenceNo
            val actionForm = response?.actionForm
            if (response != null && referenceNo != null && actionForm != null) {
                logPaymentBindingResult(response)
                callback(referenceNo, actionForm)
            } else {
                error(IllegalArgumentException(), null, null)
            }
        }.collect()
    }
}

/**
 * Needs both a non-null form and a non-empty referenceNo before storing referenceNo on the
 * viewModel and asking PaymentLink to take the form's channel. If either is missing or tryHandle
 * returns false, mErrorHandle gets an UnsupportedOperationException, and the attempt is tracked
 * with the form serialized as JSON.
 */
private fun BaseAddPaymentMethodActivity.processReferenceAndForm(
    referenceNo: String?,
    actionForm: ActionForm?,
    onSuccess: (() -> Unit)?
) {
    val linkFlag =
        if (actionForm != null && !referenceNo.isNullOrEmpty()) {
            viewModel.referenceNo.set(referenceNo)
            PaymentLink.tryHandle(this, viewModel.actionFormInteractive, actionForm.paymentChannel)
        } else false

    if (!linkFlag) {
        mErrorHandle()(AtomePaymentResult(null, PaymentStatus.Status.Error(UnsupportedOperationException())))
        Analytics.track(
            action = Action.SaveClickResult,
            params = mapOf(
                "paymentMethodType" to paymentMethodType,
                "referenceNo" to referenceNo.orEmpty(),
                "asDefault" to viewModel.isDefault().toString(),
                "actionForm" to runCatching { Gson().toJson(actionForm) }.getOrElse { "" }
            )
        )
    } else {
        // onSuccess runs only when PaymentLink accepted the channel.
        onSuccess?.invoke()
    }
}

/**
 * Entry point of the bind flow: PaymentLink is prepared with viewModel.paymentLink() before the
 * form is loaded. Load failures are wrapped in an Error status carrying the throwable, code and
 * message, then passed to mErrorHandle.
 */
fun BaseAddPaymentMethodActivity.submitActionForm(bankCode: String? = null) {
    PaymentLink.prepare(this, viewModel.paymentLink())
    initActionForm(bankCode, { referenceNo, actionForm ->
        processReferenceAndForm(referenceNo, actionForm) {
            handleActionForm(actionForm)
        }
    }, { e, s, ss ->
        mErrorHandle()(AtomePaymentResult(null, PaymentStatus.Status.Error(e, s, ss)))
    })
}

/**
 * Wraps viewModel.bindPayment as a Resource flow, used by both the EDDA transition page and
 * verifyActionFormResult.
 */
fun BaseAddPaymentMethodActivity.bindActionForm(
    dstActionForm: ActionForm
): Flow<Resource<PaymentBindingResultResp>> = viewModel.bindPayment(dstActionForm).asResource()
