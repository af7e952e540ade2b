/*
 * Holds the state of an ID-card capture flow. takePicture turns a camera photo into a cropped JPEG
 * file and posts its bitmap, file and a status step. It may first check the photo for a face.
 * recognizePhoto uploads a saved file, keeps the server's path and url for that side, and posts a
 * status code and whether the user can go on. submitOcrAnalysis sends whatever paths
 * recognizePhoto stored, null if none. The page drives the per-side capturing, uploading and
 * recognize-failed flags through setters, and clearFrontPhoto/clearBackPhoto reset them.
 */
package com.briretia.paylater.moudle.kyc.ocr

import android.graphics.Bitmap
import android.media.FaceDetector
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.mvvm.base.BaseViewModel
import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.commonbiz.user.UserRepo
import com.briretia.core.analytics.Analytics
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.bridge.bean.IDType
import com.briretia.core.network.vo.asResource
import com.briretia.core.network.vo.onError
import com.briretia.core.network.vo.onFinally
import com.briretia.core.network.vo.onSuccess
import com.briretia.core.utils.rotateBitmap
import com.briretia.paylater.moudle.credit.ui.camera.ImageUtil
import com.briretia.paylater.moudle.credit.ui.camera.PhotoRepo
import com.briretia.paylater.moudle.kyc.newocr.vm.fetchLicenceFailure
import com.briretia.paylater.moudle.kyc.newocr.vm.fetchLicenceResult
import com.briretia.paylater.moudle.kyc.newocr.vm.showLicenceCheckLoading
import io.fotoapparat.result.PhotoResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import proto.ActionOuterClass
import timber.log.Timber
import java.io.File
import kotlin.coroutines.suspendCoroutine

class OcrModuleViewModel(
    val photoRepo: PhotoRepo,
    private val userRepo: UserRepo,
    private val savedStateHandle: SavedStateHandle,
    private val globalConfigUtils: GlobalConfigUtil,
) : BaseViewModel() {

    /**
     * Read by isFrontPhotoEditable and isBackPhotoEditable; while it is null, both report the
     * photo as editable.
     */
    var creditApplicationModule: CreditApplicationModule? = null

    /**
     * 身份证类型
     */
    var idType: String? = null

    /**
     * 身份证号码
     */
    var idNumber: String? = null

    /**
     * 正面照路径
     */
    var frontPhotoPath: String? = null

    /**
     * 反面照路径
     */
    var backPhotoPath: String? = null

    /**
     * 拍照页
     */
    var pageIndex: Int = 0

    /**
     * ocr是否启用
     */
    var isOcrEnabled: Boolean = false

    /**
     * 身份证正面照已拍照
     */
    var isFrontCaptured: Boolean = false

    /**
     * 人脸识别是否启用
     */
    var isFaceDetectEnabled: Boolean = false

    /**
     * Together with isCameraReady this decides isReadyToVerify.
     */
    var isVerified: Boolean = false

    /**
     * 人脸识别重试次数
     */
    var retryCount = 0

    /**
     * -1 means no step has been posted yet; takePicture posts 1 after the front photo and 5 after
     * the back photo.
     */
    val status = MutableLiveData(-1)

    /**
     * 拍照后的处理后的照片
     */
    val frontBitmap = MutableLiveData<Bitmap>()
    val backBitmap = MutableLiveData<Bitmap>()

    /**
     * 人脸识别是否成功
     */
    val faceDetectLiveData = MutableLiveData<Boolean>()

    /**
     * 保存图片到文件
     */
    val frontPhotoFile = MutableLiveData<File>()
    val backPhotoFile = MutableLiveData<File>()

    var isFirstStep = true

    var isCameraReady = true

    /** The server's url of each uploaded side. */
    var frontPhotoUrl: String? = null
    var backPhotoUrl: String? = null

    /** A side still has to be taken (or taken again). */
    private var frontCapturing = true
    private var backCapturing = true

    /** A side's photo is being uploaded. */
    private var frontUploading = false
    private var backUploading = false

    /** A side's upload was refused: the page warns about it. */
    private var frontRecognizeFailed = false
    private var backRecognizeFailed = false

    /** Whether the OCR analysis of the photos runs. */
    val ocrProcessing = MutableLiveData<Boolean>()

    /** The fields the OCR analysis read from the photos. */
    val ocrResult = MutableLiveData<Map<String, Any>>()

    /** The OCR analysis failed: the error and the server's message. */
    val ocrError = MutableLiveData<Pair<Throwable, String?>>()

    /** The photos are to be taken again. */
    val retakeEvent = MutableLiveData<Unit>()

    /** Every side the ID type has is uploaded: the user can go on. */
    val nextEnabled = MutableLiveData<Boolean>()

    /** The image-quality camera took a side (true: the front): the page goes on to the other side or ends the camera. */
    val isFrontEvent = MutableLiveData<Boolean>()

    /** The image-quality camera is to capture the front (true) or the back. */
    val isBackEvent = MutableLiveData<Boolean>()

    /**
     * 根据尺寸对图片进行切割
     */
    private fun cropBitmapBySize(
        bitmap: Bitmap,
        cvWidth: Int,
        cvHeight: Int,
        maskWidth: Int,
        maskHeight: Int,
        needCropBySize: Boolean,
    ): Bitmap {
        // Maps the mask, centred in a cvWidth x cvHeight view, onto the bitmap by scaling the view
        // to the bitmap's width. Example: bitmap 1080x1920, view 540x960, mask 500x300 give
        // widthOffset 40, x 40, calWidth 1000, scaledHeight 1920, heightOffset 1320, y 660,
        // calHeight 600.
        val originalWidth = bitmap.width
        val originalHeight = bitmap.height
        var calWidth = originalWidth
        var calHeight = originalHeight
        var x = 0
        var y = 0
        // A landscape or square bitmap skips all of this and is returned at full size from (0, 0).
        if (originalWidth < originalHeight) {
            val widthOffset = cvWidth - maskWidth
            // widthOffset / 2 is integer division, so an odd offset loses half a view pixel before
            // it is scaled.
            x = ((widthOffset / 2).toFloat() * originalWidth / cvWidth).toInt()
            calWidth = originalWidth - (widthOffset * originalWidth.toFloat() / cvWidth).toInt()

            val scaledHeight = originalWidth.toFloat() / cvWidth * cvHeight
            val height = scaledHeight.toInt().toFloat()
            val heightOffset = height / cvHeight * (cvHeight - maskHeight)
            y = ((originalHeight - scaledHeight) / 2f).toInt() + (heightOffset / 2f).toInt()
            calHeight = (height - heightOffset).toInt()

            // Without a global config or without the key, the branch is "Branch A", so only
            // needCropBySize can start the growth step.
            val ocrImgType: String = globalConfigUtils.getGlobalConfig()?.abTest?.get("MY_SCB_KYC") ?: "Branch A"
            Timber.d("ocrImg--originalWidth = $calWidth, originalHeight = $calHeight")
            if (ocrImgType == "Branch B" || needCropBySize) {
                BridgeManager.instance.config.ocrMinSize()?.let { minSize ->
                    val widthDiff = minSize.width - calWidth
                    val heightDiff = minSize.height - calHeight
                    Timber.d("ocrImg--minWidth = ${minSize.width}, minHeight = ${minSize.height}")
                    if (widthDiff > 0 || heightDiff > 0) {
                        // The ratio comes from the axis with the larger absolute shortfall; ties
                        // take height. Both sides grow by it, which keeps the aspect. Example:
                        // crop 1000x600 at (40, 660) with minimum 1200x800 gives ratio 1.333 and
                        // new size 1333x800. Since x is 40 < 166.5, the width becomes the full
                        // 1080 from 0, and y becomes 560 with height 800.
                        val minRatio = ((if (widthDiff > heightDiff) widthDiff / calWidth.toFloat() else heightDiff / calHeight.toFloat()) + 1)
                        val newWidth = (0.5f + calWidth * minRatio).toInt()
                        val newHeight = (0.5f + calHeight * minRatio).toInt()

                        val deltaWidth = (newWidth - calWidth) / 2f
                        val deltaHeight = (newHeight - calHeight) / 2f
                        // Without room to grow on one side, the full original dimension is used from 0
                        if (x >= deltaWidth) {
                            x = (x - deltaWidth).toInt()
                            calWidth = newWidth
                        } else {
                            x = 0
                            calWidth = originalWidth
                        }

                        if (y >= deltaHeight) {
                            y = (y - deltaHeight).toInt()
                            calHeight = newHeight
                        } else {
                            y = 0
                            calHeight = originalHeight
                        }
                    }
                }
            }
        }
        return Bitmap.createBitmap(bitmap, x, y, calWidth, calHeight)
    }

    /**
     * 人脸识别
     */
    fun hasFace(bitmap: Bitmap?): Boolean {
        // A null bitmap counts as having no face.
        bitmap ?: return false
        // Android's FaceDetector only reads RGB_565 bitmaps, so a mutable copy in that format is
        // made.
        val rgb565Bitmap = bitmap.copy(Bitmap.Config.RGB_565, true)
        // The detector is asked for at most one face, so result is 0 or 1.
        val faces = arrayOfNulls<FaceDetector.Face>(1)
        val result = FaceDetector(rgb565Bitmap.width, rgb565Bitmap.height, 1).findFaces(
            rgb565Bitmap,
            faces
        )
        Timber.d("OCR-result: " + result)
        return result > 0
    }

    fun isReadyToVerify() = isCameraReady && isVerified

    /**
     * Walks from the module's "idType" field to the related entry for this ID type, then to its
     * "icBackPhotoPath" field. A missing step at any level leaves the photo editable.
     */
    fun isBackPhotoEditable(idType: String): Boolean {
        return creditApplicationModule
            ?.fields?.firstOrNull {
                it.name == "idType"
            }?.relatedFields?.firstOrNull {
                it.relatedValue == idType
            }?.fields?.firstOrNull {
                it.name == "icBackPhotoPath"
            }?.editable ?: true
    }

    /**
     * Same walk as isBackPhotoEditable, ending at the "icFrontPhotoPath" field.
     */
    fun isFrontPhotoEditable(idType: String): Boolean {
        return creditApplicationModule
            ?.fields?.firstOrNull {
                it.name == "idType"
            }?.relatedFields?.firstOrNull {
                it.relatedValue == idType
            }?.fields?.firstOrNull {
                it.name == "icFrontPhotoPath"
            }?.editable ?: true
    }

    /**
     * 拍照并进行处理
     */
    fun takePicture(
        photoResult: PhotoResult,
        filesDir: File,
        isFront: Boolean,
        cvSize: Pair<Int, Int>,
        maskSize: Pair<Int, Int>,
        needCropBySize: Boolean = false,
        needDetect: Boolean = false,
    ) {
        // Runs on the IO dispatcher, so every LiveData here is updated with postValue.
        viewModelScope.launch(Dispatchers.IO) {
            // If the photo can't be turned into a bitmap, the call ends without posting anything.
            val photo = runCatching { photoResult.toBitmap().await() }.getOrNull() ?: return@launch
            if (needDetect) {
                // Each miss while retryCount is below 2 posts false and uses up one retry. From
                // the third photo on, the face check no longer blocks. Nothing here resets
                // retryCount.
                if (!hasFace(photo.bitmap) && retryCount < 2) {
                    faceDetectLiveData.postValue(false)
                    retryCount++
                    return@launch
                }
            }
            // Rotating by the negative of the reported degrees turns the image upright before the
            // mask geometry is applied.
            val rotateBitmap = rotateBitmap(-photo.rotationDegrees, photo.bitmap)
            val croppedBitmap = cropBitmapBySize(
                rotateBitmap,
                cvSize.first,
                cvSize.second,
                maskSize.first,
                maskSize.second,
                needCropBySize
            )
            // If there is no output file or no stream, the photo is dropped without any status.
            val destFile = ImageUtil.getOutputMediaFile(1, filesDir) ?: return@launch
            val outputStream = runCatching { destFile.outputStream() }.getOrNull() ?: return@launch
            // Writes a quality-100 JPEG, and use closes the stream. Only a successful compress
            // posts results.
            val result = outputStream.use { croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            val fileSizeInMB = destFile.length().toFloat() / 1024 / 1024
            Timber.d("ocrImg--needCropBySize = $needCropBySize, fileSize = $fileSizeInMB")
            if (result) {
                if (isFront) {
                    frontBitmap.postValue(croppedBitmap)
                    frontPhotoFile.postValue(destFile)
                    // Status steps are 1 for a taken front and 5 for a taken back. recognizePhoto
                    // later moves them on to 3/4 and 7/8.
                    status.postValue(1)
                } else {
                    backBitmap.postValue(croppedBitmap)
                    backPhotoFile.postValue(destFile)
                    status.postValue(5)
                }
                Analytics.track(ActionOuterClass.Action.PhotoResult)
            }
        }
    }

    /**
     * These capturing flags are only read back through shouldCaptureFront/shouldCaptureBack.
     * clearFrontPhoto and clearBackPhoto set them to true again.
     */
    fun setFrontCapturing(capturing: Boolean) {
        frontCapturing = capturing
    }

    fun setBackCapturing(capturing: Boolean) {
        backCapturing = capturing
    }

    fun shouldCaptureFront(): Boolean = frontCapturing

    fun shouldCaptureBack(): Boolean = backCapturing

    fun setFrontUploading(uploading: Boolean) {
        frontUploading = uploading
    }

    fun setBackUploading(uploading: Boolean) {
        backUploading = uploading
    }

    /** The front is still being uploaded. */
    fun isFrontPending(): Boolean = frontUploading

    /** The back is uploaded and kept by the server. */
    fun isBackDone(): Boolean = !backUploading && !backPhotoUrl.isNullOrEmpty()

    fun setFrontRecognizeFailed(failed: Boolean) {
        frontRecognizeFailed = failed
    }

    fun setBackRecognizeFailed(failed: Boolean) {
        backRecognizeFailed = failed
    }

    /**
     * True while either side's upload is marked as refused. clearFrontPhoto and clearBackPhoto
     * lift that side's mark.
     */
    fun hasWarning(): Boolean = frontRecognizeFailed || backRecognizeFailed

    /**
     * Forgets the front's server path and url and asks for a new capture. Status and the posted
     * bitmaps and files stay as they were. postValue lets this run off the main thread.
     */
    fun clearFrontPhoto() {
        frontPhotoPath = null
        frontPhotoUrl = null
        frontCapturing = true
        frontRecognizeFailed = false
        nextEnabled.postValue(false)
    }

    fun clearBackPhoto() {
        backPhotoPath = null
        backPhotoUrl = null
        backCapturing = true
        backRecognizeFailed = false
        nextEnabled.postValue(false)
    }

    /**
     * Uploads a side's photo: kept by the server, the side is done (status 4 front, 8 back) with
     * the server's path and url; refused, the side is to be taken again (3, 7).
     */
    fun recognizePhoto(file: File, businessLine: String?, isFront: Boolean, idType: IDType, source: String) {
        Timber.d("upload ${if (isFront) "front" else "back"} of ${idType.type} from $source")
        // Runs on the main dispatcher of viewModelScope, so the results set LiveData values
        // directly.
        viewModelScope.launch {
            // A missing business line or user id is sent as an empty string.
            photoRepo.uploadPhoto(businessLine.orEmpty(), userRepo.getUserInfo()?.userId.orEmpty(), file).asResource()
                .onSuccess { photo ->
                    if (isFront) {
                        frontPhotoPath = photo?.path
                        frontPhotoUrl = photo?.url
                        frontUploading = false
                        status.value = 4
                    } else {
                        backPhotoPath = photo?.path
                        backPhotoUrl = photo?.url
                        backUploading = false
                        status.value = 8
                    }
                    // For an ID type without a back side, a front url is enough. Otherwise both
                    // urls must be non-empty, so uploading the front after the back also enables
                    // next.
                    nextEnabled.value = !frontPhotoUrl.isNullOrEmpty() && (!idType.hasBack || !backPhotoUrl.isNullOrEmpty())
                }.onError { _, _, _ ->
                    if (isFront) {
                        frontUploading = false
                        status.value = 3
                    } else {
                        backUploading = false
                        status.value = 7
                    }
                }.collect()
        }
    }

    /** Asks the server to read the uploaded photos: [ocrResult] gets the fields it read, else [ocrError]. */
    fun submitOcrAnalysis(idType: IDType, businessLine: String?, creditApplicationId: String?) {
        viewModelScope.launch {
            // onFinally sets ocrProcessing back to false after either outcome.
            ocrProcessing.value = true
            // A null result is posted as an empty map. A null error is replaced by a Throwable
            // built from the server's message.
            photoRepo.ocrAnalysis(businessLine.orEmpty(), creditApplicationId.orEmpty(), idType.type, frontPhotoPath, backPhotoPath).asResource()
                .onSuccess { ocrResult.value = it ?: emptyMap() }
                .onError { error, _, message -> ocrError.value = (error ?: Throwable(message)) to message }
                .onFinally { ocrProcessing.value = false }
                .collect()
        }
    }

    /**
     * The image-quality SDK's answer to the licence the server hands out ("SUCCESS" lets its camera
     * start), or the server's error code when it gives none.
     */
    suspend fun checkIqaLicence(ocrCameraService: OcrCameraService): String? = suspendCoroutine { continuation ->
        viewModelScope.launch {
            // The caller stays suspended until the continuation is resumed. That resuming is
            // handed to fetchLicenceResult on success and to fetchLicenceFailure on error.
            showLicenceCheckLoading()
            photoRepo.fetchIqaLicence().asResource()
                .onSuccess { fetchLicenceResult(it, ocrCameraService, continuation) }
                .onError { e, errCode, msg -> fetchLicenceFailure(e, errCode, msg, continuation) }
                .collect()
        }
    }

    companion object
}
