/*
 * Declares the app's HTTP endpoints for Retrofit, which turns each annotated method into a
 * request. @Path arguments fill the path template, @Query arguments go into the query string, and
 * @Body arguments are serialized as the body. Most methods are suspend functions returning an
 * ApiResponse envelope. Methods taking @Url reach any address, and several of them return a raw
 * Response so callers read status and headers themselves. A path with a leading slash resolves
 * against the host root, while one without resolves under the base URL's path, so the two agree
 * only when the base URL has no path. Several methods share one path but bind different request or
 * response types, and some flows are split into step calls whose paths number them.
 */
package com.briretia.commonbiz.network

import com.briretia.core.network.data.ApiResponse
import com.briretia.offlinepackage.request.OfflineData
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface CommonBizApi {

    /**
     * The leading slash makes this path resolve from the host root rather than under the base
     * URL's path. Null lat or lon is dropped from the query string, so a call without a location
     * sends only the id segment. The v5 path is decoded into MerchantBrandV3.
     */
    @GET("/api/content-operation/merchant-brands/{id}/v5")
    suspend fun getMerchantBrandV5(@Path("id") id: String, @Query("latitude") lat: String?, @Query("longitude") lon: String?): ApiResponse<MerchantBrandV3>

    /**
     * Same brand resource as getMerchantBrandV5 through the v2 path, with no location parameters,
     * decoded into the older MerchantBrand shape.
     */
    @GET("api/content-operation/merchant-brands/{id}/v2")
    suspend fun getMerchantBrandV2(@Path("id") id: String): ApiResponse<MerchantBrand>

    @POST("api/content-operation/merchant-brands/favorite")
    suspend fun favoriteMerchantBrand(@Body request: FavoriteMerchantBrandReq): ApiResponse<FavoriteMerchantBrandResult>

    /**
     * Offset paging: limit sets the page size and offset the number of items skipped. For example,
     * limit 20 with offset 40 asks for items 41 to 60 of the category.
     */
    @GET("api/content-operation/merchant-brands")
    suspend fun getMerchantBrandsByCategory(
        @Query("categoryId") categoryId: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
    ): ApiResponse<List<MerchantBrand>>

    @GET("api/content-operation/merchant-brands/favorite")
    suspend fun getFavoriteMerchantBrands(): ApiResponse<List<MerchantBrand>>

    /** A page of the deals of [type] (ATOME_DEAL or MERCHANT_DEAL), from [offset]. */
    @GET("api/content-operation/deals")
    suspend fun getDeals(@Query("type") type: String, @Query("offset") offset: Int, @Query("limit") limit: Int): ApiResponse<DealBlock>

    @POST("api/content-operation/digital-goods/gift-card/mark-as-used")
    suspend fun markGiftCardUsed(@Body request: MarkGiftCardUsedReq): ApiResponse<Any>

    @GET("api/global-config")
    suspend fun getGlobalConfig(): ApiResponse<GlobalConfig>

    /**
     * Shares PaymentMethodReq with deletePaymentMethod; only the path decides whether the method
     * becomes the default or is removed.
     */
    @POST("api/payment-methods/set-as-default")
    suspend fun setDefaultPaymentMethod(@Body setDefaultPaymentRequest: PaymentMethodReq): ApiResponse<Any>

    /**
     * The reply is the same QueryDeleteBankAccountResp type that getDeleteBankAccountResult
     * returns, so a caller can read the outcome later through that call.
     */
    @POST("api/payment-methods/delete")
    suspend fun deletePaymentMethod(@Body setDefaultPaymentRequest: PaymentMethodReq): ApiResponse<QueryDeleteBankAccountResp>

    /**
     * Reads the outcome of a deletion started through deletePaymentMethod. It is a POST with a
     * request body rather than a GET.
     */
    @POST("/api/payment-methods/delete/result")
    suspend fun getDeleteBankAccountResult(@Body request: QueryDeleteBankAccountReq): ApiResponse<QueryDeleteBankAccountResp>

    @GET("api/broadcasts")
    suspend fun getBroadcasts(@Query("location") location: String): ApiResponse<BroadcastResp?>

    /**
     * Both path segments come from arguments: the second picks the action applied to the message,
     * and the reply carries the unread count after the change.
     */
    @POST("api/messages/{messageId}/{readOrDelete}")
    suspend fun updateMessageStatus(
        @Path("messageId") messageId: String,
        @Path("readOrDelete") readOrDelete: String,
    ): ApiResponse<UnReadCount>

    /**
     * Each null level is left out of the query string. Passing only level1 sends a single
     * parameter, and passing all three sends level1, level2 and level3.
     */
    @GET("api/user/area")
    suspend fun getAreas(
        @Query("level1") level1: String?,
        @Query("level2") level2: String?,
        @Query("level3") level3: String?,
    ): ApiResponse<List<String>>

    /**
     * The user id goes in a request header rather than in the path or query; getTrackingStatus and
     * saveAuthCode send the same header.
     */
    @GET("api/connect/aftership/auth/user_email_auth_info")
    suspend fun getEmailAuthInfo(
        @Header("x-atome-user-id") userId: String,
    ): ApiResponse<EmailAuthInfo>

    @POST("api/connect/aftership/auth/save_auth_code")
    suspend fun saveAuthCode(
        @Header("x-atome-user-id") userId: String,
        @Body request: SaveAuthCodeReq,
    ): ApiResponse<Any>

    @GET("api/connect/aftership/info/hasTracking")
    suspend fun getTrackingStatus(
        @Header("x-atome-user-id") userId: String,
    ): ApiResponse<TrackingResult>

    /**
     * The response is an untyped map, so callers look up card fields by key and cast the values
     * themselves.
     */
    @GET("/api/card/detail")
    suspend fun getCardDetail(@Query("cardId") cardId: String, @Query("productLine") productLine: String): ApiResponse<Map<String, Any>>

    /**
     * Takes the same ApplicationInfo body and returns the same result type as
     * submitCreditApplication, submitCashKyc and submitKyc; only the path separates the flows.
     */
    @POST("api/card/credit-applications/submit")
    suspend fun submitCardCreditApplication(@Body applicationInfo: ApplicationInfo): ApiResponse<CreditApplicationResult>

    @POST("api/credit-applications/submit")
    suspend fun submitCreditApplication(@Body applicationInfo: ApplicationInfo): ApiResponse<CreditApplicationResult>

    @POST("api/credit-applications/pre-validate")
    suspend fun preValidateEmail(@Body request: EmailValidateReq): ApiResponse<Any>

    /**
     * The cardId argument is sent under the query name applyId. getCardCreditApplicationFlow hits
     * the same path and differs only in allowing a null payload.
     */
    @GET("api/card/credit-applications/flow")
    suspend fun getCardApplicationFlow(@Query("applyId") cardId: String): ApiResponse<CreditApplicationFlow>

    @GET("api/user/overdue-info")
    suspend fun getOverdueInfo(): ApiResponse<OverdueInfo>

    @GET("/api/payment-intent/repayment/detail")
    suspend fun getOverdueRepaymentDetail(@Query(value = "paymentReferenceId") paymentReferenceId: String): ApiResponse<OverdueRepaymentInfo>

    /**
     * The setupIntentId query names the setup whose latest attempt is fetched, and the reply is
     * decoded as a three-DS result reason.
     */
    @GET("api/stripe/setup-attempt/latest")
    suspend fun getLatestStripeSetupAttempt(@Query(value = "setupIntentId") setupIntentId: String): ApiResponse<ThreeDSResultReason>

    /**
     * Both queries are optional, and each null is omitted. With only paymentMethodId set, the URL
     * carries just that one parameter.
     */
    @GET("api/payments/stripe/client-secret")
    suspend fun getStripeClientSecret(
        @Query("paymentMethodId") paymentMethodId: String?,
        @Query("binQueryCardNo") binQueryCardNo: String?
    ): ApiResponse<StripeClientSecret?>

    @GET("/api/finance/contract/display")
    suspend fun getContractDisplay(@Query("location") location: String): ApiResponse<ContractDisplayData>

    @POST("api/data-collection/device-info")
    suspend fun uploadDeviceInfo(@Body deviceInfo: Map<String, @JvmSuppressWildcards Any>?): ApiResponse<Any>

    /**
     * Also the target of postReferralEvent, which builds the AppEvent itself.
     */
    @POST("api/app-event")
    suspend fun postAppEvent(@Body data: AppEvent): ApiResponse<Any>

    /** The referral a shared link carries, posted as a LOGIN_REFERRAL app event. */
    suspend fun postReferralEvent(referral: Any): ApiResponse<Any> = postAppEvent(AppEvent("LOGIN_REFERRAL", "ANDROID", referral))

    /** Follows a QR or short link's redirects; the last request's URL is where the link leads. */
    @GET
    suspend fun getRedirect(@Url url: String): Response<ResponseBody>

    /**
     * Argument names differ from the query names they fill: type goes out as entryPoint,
     * paymentMethodId as paymentMethodType, and couponId as referenceId. The two nullable ones are
     * omitted when null.
     */
    @GET("api/credit-applications/flow/v2")
    suspend fun getCreditApplicationFlowV2(
        @Query("paymentId") paymentId: String,
        @Query("entryPoint") type: String,
        @Query("paymentMethodType") paymentMethodId: String?,
        @Query("referenceId") couponId: String?,
    ): ApiResponse<CreditApplicationFlow>

    /**
     * Unlike V2, paymentId here is nullable and comes after the entry point. The same
     * argument-to-query renaming applies, and every null query is dropped.
     */
    @GET("/api/credit-applications/flow/v3")
    suspend fun getCreditApplicationFlowV3(
        @Query("entryPoint") type: String,
        @Query("paymentId") paymentId: String?,
        @Query("paymentMethodType") paymentMethodId: String?,
        @Query("referenceId") couponId: String?,
    ): ApiResponse<CreditApplicationFlowV3>

    @GET("api/ndid/flow")
    suspend fun getNdidCreditApplicationFlow(
        @Query("creditApplicationId") creditApplicationId: String,
    ): ApiResponse<NDIDCreditApplicationFlow>

    /**
     * Both OCR calls take OcrAnalysisReq and return an untyped map; they differ only in the path
     * they post to.
     */
    @POST("api/kyc-partners/ocr/analysis")
    suspend fun analyzeKycOcr(@Body request: OcrAnalysisReq): ApiResponse<Map<String, Any>>

    @POST("api/cash/ocr/image")
    suspend fun analyzeCashOcrImage(@Body request: OcrAnalysisReq): ApiResponse<Map<String, Any>>

    @POST("api/cash/kyc/submit")
    suspend fun submitCashKyc(@Body request: ApplicationInfo): ApiResponse<CreditApplicationResult>

    @GET("api/cash/kyc/flow")
    suspend fun getCashKycFlow(
        @Query("entryPoint") entryPoint: String?,
    ): ApiResponse<CreditApplicationFlow>

    @POST("/api/kyc/submit")
    suspend fun submitKyc(@Body request: ApplicationInfo): ApiResponse<CreditApplicationResult>

    /**
     * Returns a Call rather than suspending, so the caller chooses to execute it blocking or to
     * enqueue it. The envelope's data is a map from string keys to OfflineData.
     */
    @POST("offline/diversion")
    fun postOfflineDiversionCall(@Body diversionReq: OfflineDiversion): Call<ApiResponse<Map<String, OfflineData>>>

    /**
     * Same path and body as postOfflineDiversionCall, but suspends and decodes the envelope's data
     * as a WebResource instead of a map.
     */
    @POST("offline/diversion")
    suspend fun postOfflineDiversion(@Body diversionReq: OfflineDiversion): ApiResponse<WebResource>

    /**
     * The step1 and step2 paths split enabling into two posts, and only step2 carries a
     * BiometricsEnableRequest body.
     */
    @POST("api/device-biometrics/enable/step1")
    suspend fun enableBiometricsStep1(): ApiResponse<Any>

    @POST("api/device-biometrics/enable/step2")
    suspend fun enableBiometricsStep2(@Body request: BiometricsEnableRequest): ApiResponse<Any>

    @POST("api/device-biometrics/disable")
    suspend fun disableBiometrics(): ApiResponse<Any>

    /**
     * The default location APP_SET_UP applies only when a Kotlin caller omits the argument.
     * getPromos hits the same promos resource with a leading slash and decodes it into Promos
     * instead of Campaigns.
     */
    @GET("api/content-operation/promos")
    suspend fun fetchCampaigns(@Query("location") location: String = "APP_SET_UP"): ApiResponse<Campaigns>

    @GET("api/search/hot-words")
    suspend fun getHotSearchWords(): ApiResponse<HotSearch>

    @GET("/api/content-operation/payment-successful-page/promos")
    suspend fun getPaymentSuccessPromo(@Query("orderId") orderId: String, @Query("type") type: String): ApiResponse<PaymentSuccessPromo>

    @GET("api/logout")
    suspend fun logout(): ApiResponse<Any>

    @POST("/api/content-operation/task-center/rewards/{taskId}/claim")
    suspend fun claimTaskReward(@Path("taskId") taskId: String): ApiResponse<Any>

    @GET("/api/content-operation/promos")
    suspend fun getPromos(@Query("location") location: String): ApiResponse<Promos>

    @POST("api/digital-goods/mark-used")
    suspend fun markVoucherPartyUsed(@Body markPartyUsedReq: VoucherPartyUsedReq): ApiResponse<Any>

    /**
     * Null merchantBrand, sortBy or order are omitted, so a call with only offset and limit asks
     * for an unfiltered page in the server's default order.
     */
    @GET("api/products")
    suspend fun getSkuList(
        @Query("merchantBrand") merchantBrand: String?,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("sortBy") sortBy: String?,
        @Query("order") order: String?,
    ): ApiResponse<List<Sku>>

    @POST("/api/payment/public/check")
    suspend fun checkPayment(@Body request: CheckPaymentReq): ApiResponse<PaymentCheckResult>

    /**
     * The token travels in the query string, so it appears in the request URL.
     */
    @GET("api/payment/public")
    suspend fun getPublicPayment(@Query("token") token: String): ApiResponse<Payment>

    @POST("/api/cash/manual-repay")
    suspend fun createCashManualRepay(@Body request: CardRepaymentReq): ApiResponse<PaymentIntent?>

    /**
     * Shares its path with createCardRepaymentIntent; this variant posts an
     * AtomeCardPaymentReference and reads AtomeCardRepay, while the other posts CardRepaymentReq
     * and reads a nullable PaymentIntent.
     */
    @POST("/api/card-bill/repayment/manualRepayIntent")
    suspend fun createAtomeCardRepayIntent(@Body request: AtomeCardPaymentReference): ApiResponse<AtomeCardRepay>

    /**
     * The id is placed in the path, and the outcome is fetched with a bodyless POST rather than a
     * GET.
     */
    @POST("/api/card-bill/repayment/{id}/result")
    suspend fun getAtomeCardRepayResult(@Path(value = "id") id: String): ApiResponse<AtomeCardRepayResult>

    @POST("/api/card-bill/repayment/manualRepayIntent")
    suspend fun createCardRepaymentIntent(@Body request: CardRepaymentReq): ApiResponse<PaymentIntent?>

    @GET("api/bank-accounts/bank-list")
    suspend fun getBankList(): ApiResponse<List<Bank>>

    /**
     * The full address comes from the caller and replaces the base URL. The token is sent in the
     * tokenization header.
     */
    @GET
    suspend fun fetchOfflineVersions(@Url url: String, @Header(value = "tokenization") token: String): ApiResponse<List<OfflineVersion>>

    /**
     * A POST with no body annotation, so Retrofit sends an empty body. The raw Response is
     * returned so callers can check the HTTP status and read the decoded map themselves.
     */
    @POST
    suspend fun postUrlHeaders(@Url url: String, @HeaderMap headers: Map<String, String?>?): Response<HashMap<String, Any>>

    /**
     * The caller supplies the whole URL; the envelope's data may be null.
     */
    @GET
    suspend fun fetchWebResource(@Url url: String): ApiResponse<WebResource?>

    /**
     * The GET counterpart of postUrlHeaders: the caller supplies the URL and headers, and gets
     * back the raw Response with a decoded map body.
     */
    @GET
    suspend fun getUrlWithHeaders(
        @Url url: String,
        @HeaderMap headers: Map<String, String?>?,
    ): Response<HashMap<String, Any>>

    /**
     * The Void type means no body is decoded; callers act only on the status code and headers.
     */
    @GET
    suspend fun getUrlVoidResponse(
        @Url url: String,
    ): Response<Void>

    @Multipart
    @POST
    suspend fun uploadUrlFile(@Url url: String, @Part file: MultipartBody.Part): ApiResponse<Any>

    /**
     * The body is serialized as given and may be null. The full Response comes back so status and
     * headers stay visible next to the decoded map.
     */
    @POST
    suspend fun postUrlWithBody(@Url url: String, @Body body: Any?, @HeaderMap headers: Map<String, String?>?): Response<HashMap<String, Any>>

    @HTTP(method = "DELETE", hasBody = true)
    suspend fun sendUrlWithBody(@Url url: String, @Body body: Any?, @HeaderMap headers: Map<String, String?>?): Response<Void>

    /**
     * Unlike updateMessageStatus, this posts to the content-operation messages path with no action
     * segment, and the envelope's data is typed Void.
     */
    @POST("api/content-operation/messages/{messageId}")
    suspend fun updateMessage(
        @Path("messageId") messageId: String,
    ): ApiResponse<Void>

    @POST("api/orders")
    suspend fun createOrder(@Body orderReq: ConfirmPaymentReq): ApiResponse<Order>

    /**
     * Reads the placement view of an order. getOrderDetail, getOrderDetailByOrderId and
     * getPaymentSuccessOrder all hit the same detail path and share the Order type.
     */
    @GET("api/orders/{id}/placement")
    suspend fun getOrderPlacement(@Path("id") orderId: String): ApiResponse<Order>

    @GET("api/orders/{id}/detail")
    suspend fun getOrderDetail(@Path("id") id: String): ApiResponse<Order>

    /**
     * List items are nullable, so callers must skip null entries when walking the result.
     */
    @GET("api/orders")
    suspend fun getOrders(): ApiResponse<List<OrdersResponseItem?>>

    @POST("api/orders/{id}/cancel")
    suspend fun cancelOrder(@Path("id") id: String, @Body request: CancelOrderReq): ApiResponse<Any>

    @GET("api/orders/{orderId}/detail")
    suspend fun getOrderDetailByOrderId(@Path("orderId") orderId: String): ApiResponse<Order>

    /**
     * Active vouchers and history use the same offset and limit paging and the same Voucher type;
     * only the path decides which list is returned.
     */
    @GET("api/vouchers/list")
    suspend fun getVoucherList(@Query("offset") offset: Int, @Query("limit") limit: Int): ApiResponse<List<Voucher>>

    @GET("api/vouchers/history")
    suspend fun getVoucherHistory(@Query("offset") offset: Int, @Query("limit") limit: Int): ApiResponse<List<Voucher>>

    @POST("api/vouchers/apply")
    suspend fun applyVoucher(@Body request: ApplyPromotionReq): ApiResponse<ApplyPromotionResp>

    @GET("api/reminders")
    suspend fun getReminders(): ApiResponse<ReminderResp>

    @POST("api/otp/send")
    suspend fun sendOtp(@Body request: SendOTPRequest): ApiResponse<Any>

    /**
     * Paging goes by a scroll cursor rather than an offset. A null scroll is omitted from the
     * query, and limit caps the page size.
     */
    @GET("api/messages")
    suspend fun getMessages(@Query("limit") limit: Int, @Query("scroll") scroll: String?): ApiResponse<MessagesInfo>

    @POST("api/messages/readAll")
    suspend fun markAllMessagesRead(): ApiResponse<Any>

    /**
     * Mixes three argument kinds in one upload: the user id header, an optional type query that is
     * dropped when null, and the file as a self-named multipart part.
     */
    @POST("api/card/images")
    @Multipart
    suspend fun uploadCardImage(
        @Header("x-atome-user-id") userId: String,
        @Query("type") type: String?,
        @Part file: MultipartBody.Part
    ): ApiResponse<PhotoResponse>

    @POST("api/security-verification/face-recognition/verification")
    suspend fun verifyFaceRecognition(@Body request: VerifyFaceReq): ApiResponse<ChallengeResponse?>

    @POST("api/security-verification/face-recognition/license")
    suspend fun getFaceRecognitionLicense(@Body request: IvsLicenseReq): ApiResponse<LicenseResult>

    @POST("/api/security-verification/email-otp")
    suspend fun sendEmailOtp(@Body request: SendOptReq): ApiResponse<ChallengeResponse?>

    @POST("/api/security-verification/email-otp/verification")
    suspend fun verifyEmailOtp(@Body request: VerifyOptReq): ApiResponse<ChallengeResponse?>

    /**
     * Of the verification calls, this one, verifyDob and verifyIcNumberAndDob also send the user
     * id header. All of them return a nullable ChallengeResponse.
     */
    @POST("api/security-verification/ic-number/verification")
    suspend fun verifyIcNumber(
        @Header("x-atome-user-id") userId: String,
        @Body request: VerifyIcNumberReq
    ): ApiResponse<ChallengeResponse?>

    @POST("/api/security-verification/dob/verification")
    suspend fun verifyDob(
        @Header("x-atome-user-id") userId: String,
        @Body request: VerifyDobReq
    ): ApiResponse<ChallengeResponse?>

    @GET("api/kyc-partners/liveness-detection/licence")
    suspend fun getLivenessLicense(): ApiResponse<LicenseResult>

    @GET("api/kyc-partners/iqa/licence")
    suspend fun getIqaLicense(): ApiResponse<LicenseResult>

    @POST("/api/security-verification/ic-number-dob/verification")
    suspend fun verifyIcNumberAndDob(
        @Header("x-atome-user-id") userId: String,
        @Body request: VerifyIcNumberAndDobReq
    ): ApiResponse<ChallengeResponse?>

    @POST("/api/security-verification/device-biometrics/verification")
    suspend fun verifyBiometric(@Body request: VerifyBiometricReq): ApiResponse<ChallengeResponse?>

    @POST("api/security-verification/secure-passcode/verification")
    suspend fun verifySecurePasscode(@Body request: SecurePasscodeVerifyReq): ApiResponse<ChallengeResponse?>

    @POST("api/security-verification/otp/verification")
    suspend fun verifyOtp(@Body request: VerifyOTPReq): ApiResponse<ChallengeResponse?>

    @POST("api/security-verification/otp")
    suspend fun sendSecurityOtp(@Body request: SendOTPReq): ApiResponse<ChallengeResponse?>

    @POST("/api/user/verify-current-email")
    suspend fun verifyCurrentEmail(@Body request: CheckEmail): ApiResponse<VerifyCurrentEmailResp?>

    @POST("/api/user/verify-email")
    suspend fun verifyUserEmail(@Body request: VerifyEmailReq): ApiResponse<Any>

    @POST("/api/user/forget-email")
    suspend fun requestForgetEmail(): ApiResponse<Any>

    @POST("api/payment-cards/3ds-result")
    suspend fun getThreeDsResult(@Body request: TDSQueryRequest): ApiResponse<PaymentAsset>

    @POST("api/payment-cards/card-bin")
    suspend fun getCardBin(@Body request: CardNoReq): ApiResponse<CardBinResp?>

    @POST("/api/open-loop-payout/qr-code/consult-payout")
    suspend fun consultQrPayout(@Body request: CardQrReq): ApiResponse<Map<String, Any>>

    @POST("/api/payment-methods/binding/init")
    suspend fun initPaymentBinding(@Body request: PaymentBindingInitReq): ApiResponse<PaymentBindingResultResp>

    @GET("/api/bank-accounts/binding/result")
    suspend fun getBindBankAccountResult(@Query("bindAccountId") bindAccountId: String): ApiResponse<BindBankAccountResultResp?>

    @POST("api/bank-accounts/binding")
    suspend fun bindBankAccount(@Body request: BindBankAccountReq): ApiResponse<BindBankAccountResp>

    @POST("/api/payment-methods/binding/result")
    suspend fun getPaymentBindingResult(@Body request: PaymentBindingResultReq): ApiResponse<PaymentBindingResultResp?>

    @POST("api/payment-cards/add")
    suspend fun addBankCard(@Body request: AddBankCardReq): ApiResponse<PaymentAsset>

    @GET("api/payment-card/default-card")
    suspend fun getDefaultBankCard(): ApiResponse<BankCardResp>

    @GET("api/bank-accounts/default")
    suspend fun getDefaultBankAccount(): ApiResponse<BankAccount?>

    @GET("api/payment-methods")
    suspend fun getPaymentMethods(
        @Query("source") source: String,
        @Query("scenario") scenario: String,
        @Query("isScbLoan") isScbDirect: Boolean?,
    ): ApiResponse<PaymentMethodsResp?>

    /**
     * The request's Cache-Control header tells OkHttp's cache, when one is installed, to accept a
     * stored response up to 30 seconds old instead of going to the network.
     */
    @Headers("Cache-Control: private, max-age=30")
    @GET("api/finance/tabs")
    suspend fun getFinanceTabs(): ApiResponse<FinanceTabs>

    @GET("api/consolidated-bills/home")
    suspend fun getConsolidatedBillsHome(): ApiResponse<BillsId?>

    /**
     * createPaymentIntent posts to the same payment-intent resource with a leading slash and a
     * PaymentIntentReq body; both decode into PaymentIntent.
     */
    @POST("api/payment-intent")
    suspend fun createSimplePaymentIntent(@Body request: SimplePaymentIntentReq): ApiResponse<PaymentIntent>

    @POST("/api/payment-intent")
    suspend fun createPaymentIntent(@Body request: PaymentIntentReq): ApiResponse<PaymentIntent>

    @GET("api/content-operation/pages/merchant-brands")
    suspend fun getPageMerchantBrands(@Query("limit") limit: Int, @Query("offset") offset: Int): ApiResponse<List<MerchantBrand>>

    /**
     * All three queries are optional and dropped when null, so the home page can be requested with
     * no request id and no location.
     */
    @GET("api/content-operation/pages/v4")
    suspend fun getHomePage(
        @Query("requestId") requestId: String?,
        @Query("latitude") latitude: String?,
        @Query("longitude") longitude: String?,
    ): ApiResponse<HomePageData>

    @GET("api/pages")
    suspend fun getPages(@Query("type") type: String): ApiResponse<MultiContainers>

    @GET("/api/content-operation/merchant-brands/online-merchant")
    suspend fun getOnlineMerchant(
        @Query("merchantBrandId") merchantBrandId: String
    ): ApiResponse<OnlineMerchantInfo>

    @GET("api/content-operation/merchant-brands/offline-merchants")
    suspend fun getOfflineOutlets(
        @Query("merchantBrandId") merchantBrandId: String
    ): ApiResponse<List<OfflineOutlet>>

    @GET("api/card/credit-applications/flow")
    suspend fun getCardCreditApplicationFlow(
        @Query("applyId") cardId: String,
    ): ApiResponse<CreditApplicationFlow?>

    /**
     * All three queries are required. The redirectUrl is sent as a query value, so the library
     * encodes it into the request URL.
     */
    @GET("api/myinfo")
    suspend fun getMyInfo(
        @Query("code") code: String,
        @Query("attributes") attributes: String,
        @Query("redirectUrl") redirectUrl: String
    ): ApiResponse<MyInfo?>

    @POST("/api/af/user-click")
    suspend fun postAfUserClick(@Body afMerchantLoadChainReq: AfMerchantLoadChainReq): ApiResponse<Any>

    /**
     * An absolute URL in the annotation replaces the base URL for this call. The map named headers
     * is sent as query parameters, and the two header arguments fill User-Agent and
     * X-Forwarded-For. The result is typed Any.
     */
    @POST("https://www.googleadservices.com/pagead/conversion/app/1.0")
    suspend fun postGoogleConversion(
        @QueryMap headers: Map<String, String>,
        @Header("User-Agent") userAgent: String,
        @Header("X-Forwarded-For") ip: String
    ): Any

    @POST("api/ndid/submit")
    suspend fun submitNdidApplication(
        @Body application: NDIDSubmitReq
    ): ApiResponse<NDIDCreditApplicationResult>

    @GET("api/content-operation/merchant-brands/search/v3")
    suspend fun searchMerchantBrands(
        @Query("keyword") keyword: String,
        @Query("searchLocation") searchLocation: String,
    ): ApiResponse<SearchMerchantBrandResult>

    @GET("api/content-operation/merchant-brands/keyword-search")
    suspend fun getKeywordSearchSuggestions(
        @Query("keyword") keyword: String,
    ): ApiResponse<List<SearchSuggestion>>

    /**
     * A List query repeats the parameter once per element, so listOf("A", "B") becomes
     * types=A&types=B. The reply maps each requested type to its list of entries.
     */
    @GET("api/credit-applications/enums/multi-types")
    suspend fun getCreditApplicationEnums(
        @Query("types") types: List<String>
    ): ApiResponse<Map<String, List<Map<String, Any>>>>

    @GET("api/merchants/{merchantId}")
    suspend fun getMerchantInfo(
        @Path("merchantId") merchantId: String
    ): ApiResponse<MerchantInfo>


    @DELETE("api/content-operation/histories")
    suspend fun clearContentHistories(): ApiResponse<Any>

    @GET("api/content-operation/categories/{id}")
    suspend fun getCategory(@Path(value = "id") id: String): ApiResponse<Category>

    @GET("api/content-operation/histories")
    suspend fun getContentHistories(): ApiResponse<List<HistoryGroup>>

    @GET("api/merchants/recommendations")
    suspend fun getMerchantRecommendations(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
    ): ApiResponse<List<Merchant>>

    @GET("api/content-operation/payment-page/merchant-brands")
    suspend fun getPaymentPageRecommendation(
        @Query("orderId") orderId: String,
        @Query("type") paymentType: String,
    ): ApiResponse<PaymentRecommendation>

    /**
     * The version sits in the path, and the raw ResponseBody is returned undecoded. The caller has
     * to read or close it to release the connection.
     */
    @GET("plugin/0.1.1/plugin.js")
    suspend fun getPluginScript(): ResponseBody

    @GET("api/orders/{id}/detail")
    suspend fun getPaymentSuccessOrder(
        @Path(value = "id") orderId: String,
    ): ApiResponse<Order>

    @POST("api/payment-intent/result")
    suspend fun getPaymentIntentResult(
        @Body request: PaymentIntentResultReq
    ): ApiResponse<PaymentIntentResult>

    /**
     * The reference id appears both in the path and, through the body type, in the request. The
     * result is decoded into the same type getAtomeCardRepayResult returns.
     */
    @POST("/api/cash/repayment/{paymentReferenceId}/result")
    suspend fun getCashRepaymentResult(
        @Path(value = "paymentReferenceId") paymentReferenceId: String,
        @Body request: PaymentResultReq
    ): ApiResponse<AtomeCardRepayResult>

    @POST("api/login/default-type")
    suspend fun updateLoginDefaultType(@Body request: LoginTypeRequest): ApiResponse<LoginTypeResponse?>

    @POST("api/device-token")
    suspend fun registerDeviceToken(@Body request: DeviceTokenRequest): ApiResponse<Any>

    @Multipart
    @POST("api/images")
    suspend fun uploadImage(
        @Part file: MultipartBody.Part,
        @Query("type") type: String?,
        @Query("creditApplicationId") creditApplicationId: String?
    ): ApiResponse<PhotoResponse>

    @POST("api/secure-passcode/payment")
    suspend fun usePasscodeForPayment(@Body request: UseSecurePasscodeRequest): ApiResponse<Any>

    @POST("/api/recaptcha")
    suspend fun verifyRecaptcha(@Body request: ReCaptchaReq): ApiResponse<Any>

    /**
     * Kotlin defaults fill USER_CARD and DEFAULT when a caller omits them, so a bare call still
     * sends both query parameters.
     */
    @GET("/api/payment-methods/payment-entity-details")
    suspend fun getPaymentEntity(
        @Query("paymentMethodType") paymentMethodType: String = "USER_CARD",
        @Query("entityCode") entityCode: String = "DEFAULT",
    ): ApiResponse<List<PaymentEntity>>

    @POST("/api/content-operation/merchant-brands/favorite-page")
    suspend fun getFavoritePage(
        @Body request: FavoriteMerchantUrlReq
    ): ApiResponse<FavoritePage>

    /**
     * Creation and the second change step post the same CreateSecurePasswordReq body.
     * startSecurePasscodeChange posts to the matching step1 path with no body.
     */
    @POST("api/secure-passcode")
    suspend fun createSecurePasscode(@Body request: CreateSecurePasswordReq): ApiResponse<Any>

    @POST("api/secure-passcode/change/step2")
    suspend fun changeSecurePasscodeStep2(@Body request: CreateSecurePasswordReq): ApiResponse<Any>

    @POST("api/secure-passcode/change/step1")
    suspend fun startSecurePasscodeChange(): ApiResponse<Any>

    @POST("api/user/address")
    suspend fun updateAddress(@Body request: AddressReq): ApiResponse<Any>

    /**
     * The forget flow runs through public paths: step1, OTP send, OTP verification, IC and
     * birth-date verification, and the final forgetSecurePasscodeV2 call. Each takes its own
     * request type.
     */
    @POST("api/public/secure-passcode/forget/step1/v2")
    suspend fun sendSecurePasscodeForgetStep1(@Body request: SendSecurePasscodeForgetStep1Request): ApiResponse<SendSecurePasscodeForgetOTPResponse>

    @POST("api/public/secure-passcode/forget/v2")
    suspend fun forgetSecurePasscodeV2(@Body request: ForgetSecurePasscodeReq): ApiResponse<Any>

    @POST("api/public/secure-passcode/forget/otp")
    suspend fun sendSecurePasscodeForgetOTP(@Body request: SendSecurePasscodeForgetOTPRequest): ApiResponse<SendSecurePasscodeForgetOTPResponse>

    @POST("api/public/secure-passcode/forget/otp/verification")
    suspend fun verifySecurePasscodeForgetOTP(@Body request: VerifySecurePasscodeForgetOTPRequest): ApiResponse<VerifySecurePasscodeForgetOTPResponse>

    @POST("api/public/secure-passcode/forget/ic-number-dob/verification")
    suspend fun verifyIcDobForForgetSecurePasscode(@Body request: VerifyIcNumberDobForForgetSecurePasscodeRequest): ApiResponse<VerifyIcDobForForgetSecurePasscodeResponse>

    @POST("api/user/delete-account")
    suspend fun deleteAccount(): ApiResponse<Any>

    /**
     * The body is a plain string map, and the integrity token travels in its own header rather
     * than in the body.
     */
    @POST("/api/public/integrity/check")
    suspend fun checkPublicIntegrity(@Body body: Map<String, String>, @Header("x-integrity-token") integrityToken: String): ApiResponse<Any>

    @POST("/api/content-operation/task-center/tasks/{taskId}/claim")
    suspend fun claimTask(@Path("taskId") taskId: String): ApiResponse<Any>

    /**
     * Requires an integrity token header on every call. loginWith2FA posts to this same path with
     * a different request type, and both read the same nullable response type.
     */
    @POST("/api/login/v2")
    suspend fun loginV2(@Body request: LoginRequest, @Header("x-integrity-token") integrityToken: String): ApiResponse<LoginWith2FAResponse?>

    /** Login with a second factor (SMS code, passcode or biometric signature), same path as loginV2. */
    @POST("/api/login/v2")
    suspend fun loginWith2FA(@Body request: LoginWith2FARequest, @Header("x-integrity-token") integrityToken: String): ApiResponse<LoginWith2FAResponse?>
    @GET("api/digital-goods/vouchers/detail")
    suspend fun getVoucherDetail(@Query(value = "transactionId") transactionId: String): ApiResponse<VoucherDetail>

    @POST("api/content-operation/campaigns/{campaignId}/claim-reward")
    suspend fun claimCampaignReward(
        @Path(value = "campaignId") campaignId: String,
        @Body claimVoucherReq: ClaimVoucherReq
    ): ApiResponse<VoucherClaimResult?>

    @POST("api/payment")
    suspend fun createPayment(
        @Body createPaymentReq: CreatePaymentReq,
    ): ApiResponse<CreatePaymentResp>

    /**
     * Sends an e-sign OTP for the order in the path. verifyESignOtp posts to the otp/verification
     * path below it and returns the updated Order.
     */
    @POST("api/orders/{id}/otp")
    suspend fun sendESignOtp(@Path(value = "id") orderId: String): ApiResponse<SendESignOTPResp>

    @POST("api/orders/{id}/otp/verification")
    suspend fun verifyESignOtp(@Path(value = "id") orderId: String, @Body request: VerifyESignOTPReq): ApiResponse<Order>

    @POST("api/order-plans")
    suspend fun createOrderPlan(@Body orderPlanResp: OrderPlanResp): ApiResponse<OrderPlan>

    /**
     * The order id is placed in the path, and the confirmation details go in the body. The reply
     * is the Order after confirmation.
     */
    @POST("api/orders/{orderId}/confirm-payment")
    suspend fun confirmOrderPayment(
        @Path(value = "orderId") orderId: String,
        @Body confirmOrderReq: ConfirmOrderReq
    ): ApiResponse<Order>

}
