package com.briretia.paylater.moudle.credit.ui.camera

import com.briretia.commonbiz.network.CommonBizApi
import com.briretia.commonbiz.network.LicenseResult
import com.briretia.commonbiz.network.OcrAnalysisReq
import com.briretia.commonbiz.network.PhotoResponse
import com.briretia.core.network.ApiFactory
import com.briretia.core.network.data.ApiResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/** The ID-card photos of a KYC application: upload, OCR analysis and the image-quality licence. */
open class PhotoRepo(private val apiFactory: ApiFactory) {

    private val service: CommonBizApi
        get() = apiFactory.create(CommonBizApi::class.java)

    /** The card line uploads under the user's id; the other lines to the general image store. */
    fun uploadPhoto(businessLine: String, userId: String, file: File): Flow<ApiResponse<PhotoResponse>> = flow {
        val part = MultipartBody.Part.createFormData("file", file.name, file.asRequestBody("image/jpeg".toMediaType()))
        emit(if (businessLine == "CARD") service.uploadCardImage(userId, null, part) else service.uploadImage(part, null, null))
    }

    /** Reads the card's fields from the uploaded photos; the cash line has its own endpoint. */
    fun ocrAnalysis(
        businessLine: String,
        creditApplicationId: String,
        idType: String?,
        icFrontPhotoPath: String?,
        icBackPhotoPath: String?,
    ): Flow<ApiResponse<Map<String, Any>>> = flow {
        val request = OcrAnalysisReq(creditApplicationId, idType = idType, icFrontPhotoPath = icFrontPhotoPath, icBackPhotoPath = icBackPhotoPath)
        emit(if (businessLine == "CASH") service.analyzeCashOcrImage(request) else service.analyzeKycOcr(request))
    }

    fun fetchIqaLicence(): Flow<ApiResponse<LicenseResult>> = flow { emit(service.getIqaLicense()) }
}
