/*
 * Uploads a captured photo through the view model's photo repository and reports the result to a
 * caller callback, event tracking and a toast. The repository flow is wrapped as a resource;
 * success goes to uploadPhotoSuccess, while failure deletes the file, calls back with false and
 * shows a toast.
 */
package com.briretia.paylater.moudle.kyc.newocr.vm

import com.briretia.commonbiz.R
import com.briretia.commonbiz.mvi.base.UiEvent
import com.briretia.commonbiz.network.PhotoResponse
import com.briretia.core.network.exception.AtomeHttpException
import com.briretia.core.network.vo.onError
import com.briretia.core.network.vo.onSuccess
import com.briretia.core.network.vo.asResource
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.utils.ToastType
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import proto.EventOuterClass

/**
 * Suspends until the whole upload chain finishes, because it collects the flow itself.
 */
internal suspend fun CoroutineScope.uploadPhotoFlow(
    viewModel: IqaCameraViewModel,
    businessLine: String,
    file: File,
    callback: (Boolean, PhotoResponse?) -> Unit
) {
    // Nothing is uploaded until collect() at the end pulls the flow.
    viewModel.photoRepo.uploadPhoto(businessLine, viewModel.userId, file)
        .asResource()
        .onSuccess(uploadPhotoSuccess(callback, viewModel, file))
        .onError { e, errorCode, msg ->
            viewModel.deletePhotoForModel(file)
            viewModel.trackPhotoResult(
                EventOuterClass.StatusMessage.Status.Success,
                errorCode,
                msg
            )
            // The caller learns of the failure, with no response, before the toast is sent; a
            // server error with a null message falls back to the upload-failed string.
            callback(false, null)
            // Server errors show their own message; anything else is treated as a network failure
            viewModel.sendEvent(
                UiEvent.ShowToast(
                    ToastType.FAIL,
                    if (e is AtomeHttpException) (msg ?: ResourceUtils.getString(R.string.upload_failed))
                    else ResourceUtils.getString(R.string.general_network_error_toast)
                )
            )
        }
        .collect()
}
