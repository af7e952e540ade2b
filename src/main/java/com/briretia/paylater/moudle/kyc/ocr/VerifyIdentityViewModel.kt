/*
 * Holds the state of an ID-card capture screen and turns camera shots into cropped JPEG files for
 * the front and back sides. takePhoto does the work on the IO dispatcher. It decodes and rotates
 * the shot, optionally checks it for a face, and crops it to the on-screen mask with cropBitmap.
 * It then writes the crop to disk and posts the bitmap, file and side code to LiveData. Size
 * limits and JPEG quality are read from the bridge config on each call. creditModule feeds the
 * field lookups, the id-type set and the submit list, so those give only null or empty results
 * until it is set.
 */
package com.briretia.paylater.moudle.kyc.ocr

import android.graphics.Bitmap
import android.media.FaceDetector
import android.util.Size
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.mvvm.base.BaseViewModel
import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.commonbiz.network.ModuleField
import com.briretia.commonbiz.network.SubmitCreditApplicationModule
import com.briretia.commonbiz.user.UserRepo
import com.briretia.core.analytics.Analytics
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.utils.rotateBitmap
import com.briretia.paylater.moudle.credit.ui.camera.CameraRepo
import com.briretia.paylater.moudle.credit.ui.camera.ImageUtil
import io.fotoapparat.result.PhotoResult
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import proto.ActionOuterClass
import timber.log.Timber

class VerifyIdentityViewModel(
    val cameraRepo: CameraRepo,
    private val userRepo: UserRepo,
    private val savedStateHandle: SavedStateHandle,
    private val globalConfigUtils: GlobalConfigUtil
) : BaseViewModel() {

    var ocrName: String? = null
    var ocrAddress: String? = null
    var ocrSuccess: Boolean = false
    var creditModule: CreditApplicationModule? = null
    var frontBitmap = MutableLiveData<Bitmap>()
    var backBitmap = MutableLiveData<Bitmap>()
    /**
     * Side of the last saved photo: -1 until takePhoto saves one, then 1 for front and 5 for back.
     */
    var photoSide = MutableLiveData<Int>(-1)
    var ocrFrontText: String? = null
    var ocrBackText: String? = null
    var idTypeLoaded = false
    /**
     * Posted false when a shot fails the face check and is dropped; takePhoto never posts true.
     */
    var detectFaceResult = MutableLiveData<Boolean>()
    /**
     * Counts dropped face-check failures; once it reaches 2, takePhoto keeps shots with no face
     * found. Nothing in this class resets it.
     */
    var retryCount: Int = 0
    var firstTime = true
    var ready = true
    var uploading = false
    var detectPassed = false
    val frontFile = MutableLiveData<File>()
    val backFile = MutableLiveData<File>()
    /** A side still has to be taken (or taken again); a new photo file clears it. */
    var frontTakenFlag = true
    var backTakenFlag = true
    /** A side's photo was taken but the page warned about it, so it needs a retake. */
    var frontWarning = false
    var backWarning = false
    var frontUploading = false
    var backUploading = false
    /** A side's uploaded photo: its local file path and the url the server gave it. */
    var frontPhotoPath: String? = null
    var frontPhotoUrl: String? = null
    var backPhotoPath: String? = null
    var backPhotoUrl: String? = null
    /**
     * Read once when the view model is built, so a later config change is not seen here.
     */
    val featureEnabled = BridgeManager.instance.config.isEnabled("BNPL")

    /**
     * 调用 ocr 接口的图片裁剪方式需和前端展示的效果一致
     * width 和 height 是前端 SurfaceView 的宽高
     * 将图片宽高缩放至 surfaceView 一致后，将边框以下的部分裁切掉
     */
    private fun cropBitmap(
        bitmap: Bitmap,
        width: Int,
        height: Int,
        bounderWidthDp: Int,
        bounderHeightDp: Int,
        minSize: Size?,
        maxSize: Size?,
    ): Bitmap {
        // Portrait bitmaps are cut to the mask: the view width maps onto the bitmap width, and the
        // mask is taken as centred both ways. With a 1000x2000 view, an 800x500 mask and a
        // 2000x4000 bitmap, the scale is 2, so the crop is 1600x1000 at (200, 1500).
        var originalWidth = bitmap.width
        var originalHeight = bitmap.height
        var offsetX = 0
        var offsetY = 0
        if (originalWidth < originalHeight) {
            val removeLeftP = (((width - bounderWidthDp) / 2).toFloat() * originalWidth / width).toInt()
            val removeRightP =
                ((width - bounderWidthDp) * originalWidth.toFloat() / width).toInt()
            // Height the bitmap would have at the view's aspect ratio; when it is taller than the
            // real bitmap, removeBottomP goes negative and moves offsetY up.
            val originalWidthDp = originalWidth.toFloat() / width * height
            val cropHeight = originalWidthDp.toInt().toFloat()

            val removeTopP = cropHeight / height * (height - bounderHeightDp)
            val removeBottomP = originalHeight - originalWidthDp
            offsetX = removeLeftP
            offsetY = (removeBottomP / 2f).toInt() + (removeTopP / 2f).toInt()
            originalWidth -= removeRightP
            originalHeight = (cropHeight - removeTopP).toInt()
            Timber.d("ocrImg--originalWidth = $originalWidth, originalHeight = $originalHeight")
            // A crop smaller than minSize is grown by the larger shortfall ratio, keeping its
            // shape and centre. In the example above, a 2000x1000 minimum gives a factor of 1.25,
            // so the crop becomes 2000x1250 at (0, 1375).
            if (minSize != null) {
                val widthDp = minSize.width - originalWidth
                val heightDp = minSize.height - originalHeight
                Timber.d("ocrImg--minWidth = ${minSize.width}, minHeight = ${minSize.height}")
                if (widthDp > 0 || heightDp > 0) {
                    val addPorc =
                        if (widthDp > heightDp) widthDp / originalWidth.toFloat() + 1 else heightDp / originalHeight.toFloat() + 1
                    val expandWidth = (originalWidth * addPorc + 0.5f).toInt()
                    val expandHeight = (originalHeight * addPorc + 0.5f).toInt()
                    val addWidth = (expandWidth - originalWidth) / 2f
                    val addHeight = (expandHeight - originalHeight) / 2f
                    // 边距不足以扩展时退回整幅图片的宽或高
                    if (offsetX >= addWidth) {
                        originalWidth = expandWidth
                        offsetX = (offsetX - addWidth).toInt()
                    } else {
                        originalWidth = bitmap.width
                        offsetX = 0
                    }
                    if (offsetY >= addHeight) {
                        originalHeight = expandHeight
                        offsetY = (offsetY - addHeight).toInt()
                    } else {
                        originalHeight = bitmap.height
                        offsetY = 0
                    }
                }
            }
        }

        // Scaling happens only when maxSize has a positive side smaller than the crop. The factor
        // is the smaller of the two side ratios: a max of 1200x800 on a 2400x1500 crop gives 0.5, so
        // the output is 1200x750. Landscape bitmaps skip the cropping above and reach here whole.
        val rate =
            if (maxSize != null && (maxSize.width in 1 until originalWidth || (maxSize.height in 1 until originalHeight))) {
                minOf(
                    if (maxSize.width > 0) maxSize.width / originalWidth.toFloat() else 1f,
                    if (maxSize.height > 0) maxSize.height / originalHeight.toFloat() else 1f
                )
            } else 0f

        return if (rate > 0f) {
            val tmpBitmap = Bitmap.createBitmap(bitmap, offsetX, offsetY, originalWidth, originalHeight)
            Bitmap.createScaledBitmap(
                tmpBitmap,
                (tmpBitmap.width * rate).toInt(),
                (tmpBitmap.height * rate).toInt(), true
            )
        } else {
            Bitmap.createBitmap(bitmap, offsetX, offsetY, originalWidth, originalHeight)
        }
    }

    /**
     * Copies the bitmap to RGB_565, the format FaceDetector works on, and looks for at most one
     * face; a null bitmap counts as no face.
     */
    private fun detectFace(bitmap: Bitmap?): Boolean {
        // 使用 FaceDetector 识别图中人脸
        if (bitmap == null) return false
        val bmpFace = bitmap.copy(Bitmap.Config.RGB_565, true)
        val faces = arrayOfNulls<FaceDetector.Face>(1)
        val count = FaceDetector(bmpFace.width, bmpFace.height, 1).findFaces(bmpFace, faces)
        Timber.d("OCR-result: $count")
        return count > 0
    }

    /**
     * Looks the field up by its fixed name; null when creditModule, its fields or that field is
     * missing.
     */
    fun getBackPhotoField(): ModuleField? {
        return creditModule?.fields?.firstOrNull { it.name == "icBackPhotoPath" }
    }

    fun getFrontPhotoField(): ModuleField? {
        return creditModule?.fields?.firstOrNull { it.name == "icFrontPhotoPath" }
    }

    /**
     * Merges the id types both photo fields support, without duplicates; a null module or a
     * missing field adds nothing, so the result can be empty.
     */
    fun collectIdTypes(module: CreditApplicationModule?): Set<String> {
        val frontIds =
            module?.fields?.firstOrNull { it.name == "icFrontPhotoPath" }?.supports?.idType
                ?: emptyList()
        val enableBackId =
            module?.fields?.firstOrNull { it.name == "icBackPhotoPath" }?.supports?.idType
                ?: emptyList()

        return frontIds union enableBackId.toSet()
    }

    fun hasWarning(): Boolean = frontWarning || backWarning

    /**
     * detectPassed starts false, so capture stays blocked until something sets it.
     */
    fun canCapture(): Boolean {
        return this.ready && this.detectPassed
    }

    /**
     * Wraps creditModule as a one-element submit list carrying only module, moduleId and version;
     * null gives an empty list.
     */
    fun buildSubmitModules(): List<SubmitCreditApplicationModule> {
        val module = creditModule ?: return emptyList()
        return listOf(module).map {
            SubmitCreditApplicationModule(
                module = it.module,
                moduleId = it.moduleId,
                version = it.version
            )
        }
    }

    /**
     * cvSize is the preview's width and height and maskSize the mask's, both passed to cropBitmap
     * in the same units; results come back only through LiveData.
     */
    fun takePhoto(
        photoResult: PhotoResult,
        filesDir: File,
        isFront: Boolean,
        cvSize: Pair<Int, Int>,
        maskSize: Pair<Int, Int>,
        needCropBySize: Boolean,
        needDetect: Boolean
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // A failed or null decode ends the job silently, with nothing posted.
            val photoBytes = try {
                photoResult.toBitmap().await()
            } catch (e: Throwable) {
                null
            } ?: return@launch

            val photoBitmap = rotateBitmap(-photoBytes.rotationDegrees, photoBytes.bitmap)

            // Only the first two faceless shots are rejected: at retryCount 0 and 1 the shot is
            // dropped and counted. From the third shot on, the face check still runs, but its
            // result no longer matters.
            if (needDetect && !(detectFace(photoBitmap)) && retryCount < 2) {
                detectFaceResult.postValue(false)
                retryCount++
                return@launch
            }

            val croppedBitmap =
                cropBitmap(
                    photoBitmap,
                    cvSize.first,
                    cvSize.second,
                    maskSize.first,
                    maskSize.second,
                    BridgeManager.instance.config.ocrMinSize(),
                    BridgeManager.instance.config.ocrMaxSize()
                )

            Timber.d("ocrImg--croppedWidth = ${croppedBitmap.width}, croppedHeight = ${croppedBitmap.height}")

            // A null file from ImageUtil ends the job without posting anything.
            val photoFile =
                ImageUtil.getOutputMediaFile(1, filesDir) ?: return@launch
            val stream = try {
                FileOutputStream(photoFile)
            } catch (e: Throwable) {
                null
            } ?: return@launch

            // If writing throws, the partial file is deleted and the error rethrown inside the
            // coroutine; if compress returns false, the file stays but nothing is posted.
            val compressed = try {
                stream.use {
                    croppedBitmap.compress(
                        Bitmap.CompressFormat.JPEG,
                        BridgeManager.instance.config.ocrImageQuality(),
                        it
                    )
                }
            } catch (e: Throwable) {
                photoFile.delete()
                throw e
            }

            val fSize = photoFile.length().toFloat()
            Timber.d("ocrImg--needCropBySize = $needCropBySize, fileSize = ${fSize / 1024f / 1024f}")

            // postValue is used because this runs on the IO dispatcher, off the main thread.
            if (compressed) {
                if (isFront) {
                    frontBitmap.postValue(croppedBitmap)
                    frontFile.postValue(photoFile)
                    photoSide.postValue(1)
                } else {
                    backBitmap.postValue(croppedBitmap)
                    backFile.postValue(photoFile)
                    photoSide.postValue(5)
                }
                Analytics.track(ActionOuterClass.Action.PhotoResult)
            }
        }
    }

    companion object
}
