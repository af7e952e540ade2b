/*
 * Streams payment-code updates from the interactor's connection into LiveData that the screen
 * observes, and builds barcode and QR bitmaps on the IO dispatcher. connectWebSocket reads a
 * channel of status results. Each SUCCESS posts either a paymentId or a barcodeContent and clears
 * both error flags. Each FAILED hides the code and raises exactly one of sessionExpired or
 * errorState. Updates use postValue because they come from a background thread. The connection is
 * closed when the ViewModel is cleared or when disconnectWebSocket is called.
 */
package com.briretia.paylater.moudle.scan.vm

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.briretia.commonbiz.R
import com.briretia.commonbiz.mvvm.base.BaseViewModel
import com.briretia.core.analytics.Analytics
import com.briretia.core.network.vo.Status
import com.briretia.core.utils.ResourceUtils
import com.briretia.paylater.utils.BarcodeUtils
import com.blankj.utilcode.util.ImageUtils
import interactor.PaymentCodeInteractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import proto.ActionOuterClass

class PaymentCodeViewModel(private val interactor: PaymentCodeInteractor) : BaseViewModel() {

    val errorState = MutableLiveData<Boolean>()
    val sessionExpired = MutableLiveData<Boolean>()
    val paymentId = MutableLiveData<String>()
    val barcodeContent = MutableLiveData<String>()

    // Whether a payment code was received and can be shown
    val barcodeVisible = MutableLiveData<Boolean>(false)

    /**
     * Disconnects before the base cleanup so the connection does not outlive the ViewModel.
     */
    override fun onCleared() {
        interactor.disconnect()
        super.onCleared()
    }

    fun connectWebSocket() {
        viewModelScope.launch(Dispatchers.IO) {
            kotlin.runCatching {
                val result = interactor.connect()
                // Loops over every result until the channel closes; the loop ends when the
                // coroutine is cancelled.
                result.consumeEach {
                    when (it.status) {
                        Status.SUCCESS -> {
                            // A SUCCESS with null data is ignored, so none of the flags change.
                            it.data?.let { result ->
                                // First check for paymentId
                                if (result.paymentId.isNullOrEmpty()) {
                                    // If paymentId is empty, try barcodeContent
                                    barcodeContent.postValue(result.barcodeContent ?: "")
                                } else {
                                    // If paymentId exists, use it
                                    paymentId.postValue(result.paymentId!!)
                                    Analytics.track(
                                        action = ActionOuterClass.Action.BScanCodeResult,
                                        params = mapOf(
                                            "paymentId" to result.paymentId
                                        )
                                    )
                                }
                                // Clears flags left over from an earlier FAILED result, so error
                                // or expired views hide once a code arrives.
                                sessionExpired.postValue(false)
                                errorState.postValue(false)
                                barcodeVisible.postValue(true)
                            }
                        }

                        Status.FAILED -> {
                            barcodeVisible.postValue(false)
                            // Session expiry is kept apart from other failures so the two flags
                            // are never true together.
                            if (it.code == "WEBSOCKET_SESSION_EXPIRED") {
                                sessionExpired.postValue(true)
                                errorState.postValue(false)
                            } else {
                                errorState.postValue(true)
                                sessionExpired.postValue(false)
                            }
                        }

                        else -> {
                        }
                    }
                }
            }.onFailure {
                // Covers exceptions from connect or from consuming results; barcodeVisible keeps
                // its last value here.
                errorState.postValue(true)
                it.printStackTrace()
            }
        }
    }

    fun disconnectWebSocket() {
        interactor.disconnect()
    }

    /**
     * For "123456789", the inclusive range 0..3 keeps "1234", which is followed by " **** ****  "
     * and the tap-to-view text. Codes of three characters or fewer are returned unchanged.
     */
    fun maskPaymentCode(paymentCode: String?): String {
        if (paymentCode.isNullOrEmpty()) return ""
        return if (paymentCode.length > 3) {
            "${paymentCode.substring(0..3)} **** ****  ${ResourceUtils.getString(R.string.payment_code_tap_to_view)}"
        } else {
            paymentCode
        }
    }

    suspend fun generateBarCode(content: String?, width: Int, height: Int): Bitmap? {
        var bitMap: Bitmap? = null
        // Suspends the caller until the bitmap is built off the main thread, then returns it.
        withContext(Dispatchers.IO) {
            bitMap = BarcodeUtils.createBarCode(content = content, width = width, height = height)
        }

        return bitMap
    }

    suspend fun generateQRCode(content: String?, size: Int): Bitmap? {
        var bitMap: Bitmap? = null
        withContext(Dispatchers.IO) {
            // The logo drawable is converted to a bitmap again on every call.
            val logo = ImageUtils.drawable2Bitmap(ResourceUtils.getDrawable(R.drawable.ic_qr_logo))
            bitMap = BarcodeUtils.createQRCode(content = content ?: "", size = size, logo = logo!!)
        }
        return bitMap
    }
}
