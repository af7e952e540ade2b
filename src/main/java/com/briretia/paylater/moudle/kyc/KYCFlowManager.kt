package com.briretia.paylater.moudle.kyc

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.briretia.core.exception.AtomeException
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils
import com.briretia.paylater.challenge.task.KycFinishedTask
import com.briretia.paylater.moudle.kyc.task.KycRequest
import com.briretia.paylater.moudle.kyc.task.KycTaskChainResult
import com.briretia.paylater.moudle.kyc.task.TaskChain
import com.briretia.paylater.moudle.kyc.task.TaskResult
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Starts a KYC flow from an activity: runs the task chain that fetches and prepares the flow for
 * the request, then the finishing task that opens the flow's first page.
 */
class KYCFlowManager(private val activity: FragmentActivity) {

    /** A failure (of the chain or of opening the flow) is shown as a toast. */
    fun start(request: KycRequest, chain: TaskChain<KycTaskChainResult>) {
        activity.lifecycleScope.launch {
            val result = run(request, chain, KycFinishedTask(), null)
            if (result is TaskResult.Failure) ToastUtils.showToast(messageOf(result.cause), ToastType.FAIL)
        }
    }

    /**
     * For a page that waits on the flow: gives the flow's new reference id at once (the flow's
     * pages leave its result under it). [onResult] then hears whether the flow could start:
     * code PRE_HANDLE_SUCCESS once its first page is open, else the failure's code and message.
     */
    suspend fun startFlow(
        request: KycRequest,
        chain: TaskChain<KycTaskChainResult>,
        finishedTask: KycFinishedTask,
        onResult: (Map<String, Any?>) -> Unit
    ): String {
        val referenceId = UUID.randomUUID().toString()
        activity.lifecycleScope.launch {
            val result = run(request, chain, finishedTask, referenceId)
            onResult(
                when (result) {
                    is TaskResult.Success -> mapOf("code" to "PRE_HANDLE_SUCCESS", "referenceId" to referenceId)
                    is TaskResult.Failure -> mapOf(
                        "code" to ((result.cause as? AtomeException)?.errorCode ?: "FAILED"),
                        "message" to messageOf(result.cause),
                        "referenceId" to referenceId
                    )
                }
            )
        }
        return referenceId
    }

    private suspend fun run(
        request: KycRequest,
        chain: TaskChain<KycTaskChainResult>,
        finishedTask: KycFinishedTask,
        referenceId: String?
    ): TaskResult<Unit> {
        chain.context.bundle.putSerializable(KycRequest.KEY, request)
        val result = withContext(Dispatchers.IO) { chain.execute() }
        if (result is TaskResult.Failure) {
            Timber.e(result.cause)
            return result
        }
        val chainResult = (result as TaskResult.Success).data
        chainResult.flowData.flowReferenceId = referenceId
        return finishedTask.execute(chainResult, chain.context)
    }

    private fun messageOf(cause: Throwable): String? = (cause as? AtomeException)?.errorMessage ?: cause.message
}
