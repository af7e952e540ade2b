package com.briretia.paylater.moudle.kyc

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.briretia.core.exception.AtomeException
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils
import com.briretia.paylater.moudle.kyc.task.KycRequest
import com.briretia.paylater.moudle.kyc.task.KycTaskChainResult
import com.briretia.paylater.moudle.kyc.task.TaskChain
import com.briretia.paylater.moudle.kyc.task.TaskResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import router.RouterHelper
import timber.log.Timber

/**
 * Starts a KYC flow from an activity: runs the task chain that fetches and prepares the flow for
 * the request, then opens the flow's first page; a failed chain shows its error.
 */
class KYCFlowManager(private val activity: FragmentActivity) {

    fun start(request: KycRequest, chain: TaskChain<KycTaskChainResult>) {
        chain.context.bundle.putSerializable(KycRequest.KEY, request)
        activity.lifecycleScope.launch {
            when (val result = withContext(Dispatchers.IO) { chain.execute() }) {
                is TaskResult.Success -> openFirstPage(result.data)
                is TaskResult.Failure -> {
                    Timber.e(result.cause)
                    val cause = result.cause
                    ToastUtils.showToast(if (cause is AtomeException) cause.errorMessage else cause.message, ToastType.FAIL)
                }
            }
        }
    }

    private fun openFirstPage(result: KycTaskChainResult) {
        val page = result.pageList.firstOrNull() ?: return
        val flowData = result.flowData
        Timber.d("navigator ${page.pagePath}")
        RouterHelper.getInstance().build(page.pagePath)
            .withSerializable("flow_data", flowData)
            .withSerializable("credit_application_module", flowData.pageToModuleMap[page.pageId]?.module)
            .withString("reference_id", flowData.referenceId)
            .withBoolean("KYC_NEW_FLOW_ENTRY", true)
            .navigation(activity)
    }
}
