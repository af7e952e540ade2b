/*
 * Declares the passcode, payment password, liveness licence, face check, card application, bank
 * binding and payment calls as one Retrofit interface. Each function suspends for one HTTP
 * request. Retrofit supplies the implementation and sends each @Body object through its converter.
 * Every call except gbPayToken hands back the parsed body inside ApiResponse. The password flows
 * are split into separate step1 and step2 paths.
 */
package api

import com.briretia.commonbiz.network.ApplicationInfo
import com.briretia.commonbiz.network.BindBankAccountReq
import com.briretia.commonbiz.network.BindBankAccountResp
import com.briretia.commonbiz.network.CreatePaymentPasswordReq
import com.briretia.commonbiz.network.CreateSecurePasswordReq
import com.briretia.commonbiz.network.CreditApplicationResult
import com.briretia.commonbiz.network.ForgetSecurePasscodeReq
import com.briretia.commonbiz.network.LicenceReq
import com.briretia.commonbiz.network.LicenseResult
import com.briretia.commonbiz.network.PasswordStageToken
import com.briretia.commonbiz.network.PaymentMethodsResp
import com.briretia.commonbiz.network.SecurePasscodeVerifyReponse
import com.briretia.commonbiz.network.SecurePasscodeVerifyReq
import com.briretia.commonbiz.network.VerifyFaceReq
import com.briretia.commonbiz.network.VerifyFaceResp
import com.briretia.commonbiz.network.VerifyPasswordReq
import com.briretia.core.network.data.ApiResponse
import com.briretia.thirdparty.network.GBPayRequestData
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Passcode, payment password, liveness, card application and payment calls of the repos in
 * biometrics, paypassword, kyc card, payment sdk and paymentService.
 */
interface LivenessApi {

    /**
     * The path is relative and has no leading slash, so Retrofit appends it to the base URL's
     * path: a base ending in /gw/ yields /gw/api/secure-passcode.
     */
    @POST("api/secure-passcode")
    suspend fun createSecurePasscode(@Body request: CreateSecurePasswordReq): ApiResponse<Any>

    /**
     * Reuses CreateSecurePasswordReq from createSecurePasscode; only the path tells creation and
     * change apart.
     */
    @POST("api/secure-passcode/change/step2")
    suspend fun changeSecurePasscode(@Body request: CreateSecurePasswordReq): ApiResponse<Any>

    @POST("api/public/secure-passcode/forget/v2")
    suspend fun forgetSecurePasscode(@Body request: ForgetSecurePasscodeReq): ApiResponse<Any>

    @POST("api/security-verification/secure-passcode/verification")
    suspend fun securePasswordVerify(@Body request: SecurePasscodeVerifyReq): ApiResponse<SecurePasscodeVerifyReponse>

    @POST("api/payment-password")
    suspend fun createPaymentPassword(@Body request: CreatePaymentPasswordReq): ApiResponse<Any>

    /**
     * Only this step of the change flow returns data, a PasswordStageToken; step2 takes the same
     * request type as creation.
     */
    @POST("api/payment-password/change/step1")
    suspend fun checkOldPassword(@Body request: CreatePaymentPasswordReq): ApiResponse<PasswordStageToken>

    @POST("api/payment-password/change/step2")
    suspend fun changePaymentPassword(@Body request: CreatePaymentPasswordReq): ApiResponse<Any>

    /**
     * Sends a POST with no body at all.
     */
    @POST("api/payment-password/forget/step1")
    suspend fun forgetPasswordStep1(): ApiResponse<Any>

    @POST("api/payment-password/forget/step2")
    suspend fun forgetPasswordStep2(@Body request: CreatePaymentPasswordReq): ApiResponse<Any>

    @POST("api/payment-password/verification")
    suspend fun passwordVerify(@Body request: VerifyPasswordReq): ApiResponse<Any>

    @POST("api/payment-password/disable")
    suspend fun disablePassword(@Body request: CreatePaymentPasswordReq): ApiResponse<Any>

    @GET("api/kyc-partners/liveness-detection/licence")
    suspend fun fetchLivenessLicense(): ApiResponse<LicenseResult>

    /**
     * Returns the same LicenseResult shape as fetchLivenessLicense, but under the card path
     * prefix.
     */
    @GET("api/card/kyc-partners/liveness-detection/licence")
    suspend fun fetchLivenessLicenceForPhCard(): ApiResponse<LicenseResult>

    /**
     * Unlike the two GET licence calls, this one posts a LicenceReq body.
     */
    @POST("api/security-verification/face-recognition/license")
    suspend fun fetchLivenessLicenceForIVS(@Body request: LicenceReq): ApiResponse<LicenseResult>

    /**
     * Returns VerifyFaceResp, not the LicenseResult of the licence call, though both sit under
     * security-verification/face-recognition.
     */
    @POST("api/security-verification/face-recognition/verification")
    suspend fun verifyFaceRecognitionForIVS(@Body request: VerifyFaceReq): ApiResponse<VerifyFaceResp>

    @POST("api/card/credit-applications/submit")
    suspend fun submitCardApplication(@Body request: ApplicationInfo): ApiResponse<CreditApplicationResult>

    @POST("api/bank-accounts/binding")
    suspend fun bindBankAccount(@Body request: BindBankAccountReq): ApiResponse<BindBankAccountResp>

    /**
     * The URL is the payment gateway's own; the body is given back as read, for the caller to
     * convert.
     */
    @POST
    suspend fun gbPayToken(@Url url: String, @Body request: GBPayRequestData, @HeaderMap headers: Map<String, String>): Response<Any>

    /**
     * scenario becomes a query parameter, so the value x requests
     * api/payment-methods/switch?scenario=x; Retrofit URL-encodes the value.
     */
    @GET("api/payment-methods/switch")
    suspend fun queryPaymentSwitch(@Query("scenario") scenario: String): ApiResponse<PaymentMethodsResp>
}
