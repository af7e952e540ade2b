package com.briretia.paylater.moudle.kyc.weboffline

import android.graphics.Bitmap
import android.media.FaceDetector
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.mvvm.base.BaseViewModel
import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.commonbiz.network.OcrImageReq
import com.briretia.commonbiz.user.PersonalInfo
import com.briretia.commonbiz.user.UserRepo
import com.briretia.core.analytics.Analytics
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.network.vo.Resource
import com.briretia.core.network.vo.asResource
import com.briretia.core.utils.BitmapUtils
import com.briretia.paylater.moudle.credit.ui.camera.ImageUtil
import com.briretia.paylater.moudle.credit.ui.camera.PhotoRepo
import io.fotoapparat.result.PhotoResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import proto.ActionOuterClass
import timber.log.Timber
import java.io.File

class OcrModuleViewModel(
    val photoRepo: PhotoRepo,
    private val userRepo: UserRepo,
    private val savedStateHandle: SavedStateHandle,
    private val globalConfigUtils: GlobalConfigUtil,
) : BaseViewModel() {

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
    var frontImagePath: String? = null

    /**
     * 反面照路径
     */
    var backImagePath: String? = null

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

    var isVerified: Boolean = false

    /**
     * 人脸识别重试次数
     */
    var retryCount = 0

    /**
     * -1 means no step has been posted yet; takePhoto posts 1 after the front photo and 5 after
     * the back photo.
     */
    val stepLiveData = MutableLiveData(-1)

    /**
     * 拍照后的处理后的照片
     */
    val frontBitmapLiveData = MutableLiveData<Bitmap>()
    val backBitmapLiveData = MutableLiveData<Bitmap>()

    /**
     * 人脸识别是否成功
     */
    val faceDetectLiveData = MutableLiveData<Boolean>()

    /**
     * 保存图片到文件
     */
    val frontFileLiveData = MutableLiveData<File>()
    val backFileLiveData = MutableLiveData<File>()

    var isFirstStep = true

    var isCameraReady = true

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
        val originalWidth = bitmap.width
        val originalHeight = bitmap.height
        var calWidth = originalWidth
        var calHeight = originalHeight
        var x = 0
        var y = 0
        // Only portrait bitmaps are cropped; otherwise x and y stay 0 and the whole bitmap is
        // returned. Mask offsets are scaled from view pixels to bitmap pixels. For example, bitmap
        // 1080x1920, view 1080x1920 and mask 900x600 give x=90, y=660 and a 900x600 crop.
        if (originalWidth < originalHeight) {
            val widthOffset = cvWidth - maskWidth
            x = ((widthOffset / 2).toFloat() * originalWidth / cvWidth).toInt()
            calWidth = originalWidth - (widthOffset * originalWidth.toFloat() / cvWidth).toInt()

            val scaledHeight = originalWidth.toFloat() / cvWidth * cvHeight
            val height = scaledHeight.toInt().toFloat()
            val heightOffset = height / cvHeight * (cvHeight - maskHeight)
            y = ((originalHeight - scaledHeight) / 2f).toInt() + (heightOffset / 2f).toInt()
            calHeight = (height - heightOffset).toInt()

            // A missing config or key counts as "Branch A", where the crop is enlarged only if
            // needCropBySize is set.
            val ocrImgType: String = globalConfigUtils.getGlobalConfig()?.abTest?.get("MY_SCB_KYC") ?: "Branch A"
            Timber.d("ocrImg--originalWidth = $calWidth, originalHeight = $calHeight")
            if (ocrImgType == "Branch B" || needCropBySize) {
                // With no minimum size available the mask crop is kept; index 0 is compared with
                // the width and index 1 with the height.
                BridgeManager.instance.config.getOcrMinImageSize()?.let { minSize ->
                    val widthDiff = minSize[0] - calWidth
                    val heightDiff = minSize[1] - calHeight
                    Timber.d("ocrImg--minWidth = ${minSize[0]}, minHeight = ${minSize[1]}")
                    if (widthDiff > 0 || heightDiff > 0) {
                        // The side with the larger pixel shortfall sets one scale for both sides,
                        // which keeps the aspect ratio. For example, 900x600 against a 1000x800
                        // minimum gives a ratio of 1+200/600, so the crop becomes 1200x800 and
                        // grows by 150 and 100 on each side.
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

                        // This mirrors the width rule: if y cannot move up by deltaHeight, the
                        // full height from 0 is used.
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
    private fun detectFace(bitmap: Bitmap?): Boolean {
        // A null bitmap counts as no face found.
        bitmap ?: return false
        // FaceDetector only accepts RGB_565 bitmaps, so a copy is converted; it looks for at most
        // one face.
        val rgb565Bitmap = bitmap.copy(Bitmap.Config.RGB_565, true)
        val faces = arrayOfNulls<FaceDetector.Face>(1)
        val result = FaceDetector(rgb565Bitmap.width, rgb565Bitmap.height, 1).findFaces(
            rgb565Bitmap,
            faces
        )
        Timber.d("OCR-result: " + result)
        return result > 0
    }

    fun isReadyToVerify() = isCameraReady && isVerified

    fun uploadOcrImage(ocrImageReq: OcrImageReq): Flow<Resource<PersonalInfo>> =
        photoRepo.recognizeOcrImage(ocrImageReq).asResource()

    /**
     * If any link in the lookup is missing (module, idType field, matching related value or photo
     * field), the photo stays editable.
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
     * This is the same lookup and default as isBackPhotoEditable, for the front photo field.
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
    fun takePhoto(
        photoResult: PhotoResult,
        filesDir: File,
        isFront: Boolean,
        cvSize: Pair<Int, Int>,
        maskSize: Pair<Int, Int>,
        needCropBySize: Boolean,
        needDetect: Boolean,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // If the photo cannot be read, the coroutine ends without posting anything, so the
            // step stays unchanged.
            val photo = runCatching { photoResult.toBitmap().await() }.getOrNull() ?: return@launch
            if (needDetect) {
                // A failed face check rejects only the first two attempts; once retryCount reaches
                // 2 the photo is accepted without a face.
                if (!detectFace(photo.bitmap) && retryCount < 2) {
                    faceDetectLiveData.postValue(false)
                    retryCount++
                    return@launch
                }
            }
            val rotateBitmap = BitmapUtils.rotateBitmap(-photo.rotationDegrees, photo.bitmap)
            val croppedBitmap = cropBitmapBySize(
                rotateBitmap,
                cvSize.first,
                cvSize.second,
                maskSize.first,
                maskSize.second,
                needCropBySize
            )
            // If no file or stream is available, the photo is dropped silently with no LiveData
            // update.
            val destFile = ImageUtil.createImageFile(1, filesDir) ?: return@launch
            val outputStream = runCatching { destFile.outputStream() }.getOrNull() ?: return@launch
            val result = croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            // The size is read after compress and is used only for the log.
            val fileSizeInMB = destFile.length().toFloat() / 1024 / 1024
            Timber.d("ocrImg--needCropBySize = $needCropBySize, fileSize = $fileSizeInMB")
            // If compress fails, nothing is posted and no analytics event is logged.
            if (result) {
                if (isFront) {
                    frontBitmapLiveData.postValue(croppedBitmap)
                    frontFileLiveData.postValue(destFile)
                    stepLiveData.postValue(1)
                } else {
                    backBitmapLiveData.postValue(croppedBitmap)
                    backFileLiveData.postValue(destFile)
                    stepLiveData.postValue(5)
                }
                Analytics.track(ActionOuterClass.Action.PhotoResult)
            }
        }
    }

    companion object
}
