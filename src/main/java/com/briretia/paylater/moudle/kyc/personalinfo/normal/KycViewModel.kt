package com.briretia.paylater.moudle.kyc.personalinfo.normal

import com.briretia.commonbiz.network.ApplicationInfo
import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.commonbiz.network.CreditApplicationResult
import com.briretia.commonbiz.network.ModuleField
import com.briretia.commonbiz.network.SubmitCreditApplicationModule
import com.briretia.commonbiz.user.IcPhoto
import com.briretia.commonbiz.user.PersonalInfo
import com.briretia.commonbiz.user.ProcessCreditApplicationRepo
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService
import com.briretia.core.bridge.BridgeManager
import com.briretia.core.bridge.bean.IDType
import com.briretia.core.network.vo.Resource
import com.briretia.core.network.vo.asResource
import com.briretia.paylater.EnumTypesHelper
import com.briretia.paylater.moudle.kyc.BaseKycViewModel
import kotlinx.coroutines.flow.Flow

/** The view model of a KYC flow page: where the page is in the flow and the submission of its module. */
open class KycViewModel(
    private val processCreditApplicationRepo: ProcessCreditApplicationRepo,
    service: DeviceInfoService,
    enumTypesHelper: EnumTypesHelper = EnumTypesHelper(),
) : BaseKycViewModel(service, enumTypesHelper) {

    /** The flow's progress bar value at this page's module. */
    fun progress(): Int = getCurrentModule()?.appProgressBar ?: 0

    /** A module that names no progress shows none. */
    fun isProgressHidden(): Boolean = getCurrentModule()?.appProgressBar == null

    /** The flow's last progress bar value: the number of steps the bar is split into. */
    fun totalStep(): Int = modules?.mapNotNull { it.appProgressBar }?.maxOrNull() ?: 0

    /** The page's toolbar title, as its module names it. */
    fun pageTitle(): String? = getCurrentModule()?.pageTitle

    /** The module asks for its landing page before the page's own steps. */
    fun isOfflineLanding(): Boolean = getCurrentModule()?.showLandingPage == true

    private var idType: IDType? = null

    private var retake = false

    /** The configured ID type named [type]; the first configured one when it names none. */
    fun getIdTypeOf(type: String?): IDType {
        val idTypes = BridgeManager.instance.config.idTypes
        return idTypes.firstOrNull { it.type == type } ?: idTypes.firstOrNull() ?: IDType(type.orEmpty(), type.orEmpty())
    }

    fun getIdType(): IDType = idType ?: getIdTypeOf(null)

    fun setIdType(idType: IDType) {
        this.idType = idType
    }

    /** The config serves no such ID type: the page can't take its photos. */
    fun isServerError(idType: IDType): Boolean = BridgeManager.instance.config.idTypes.none { it.type == idType.type }

    /** The review sent the user back to take the photos again. */
    fun isRetake(): Boolean = retake

    fun setRetake(retake: Boolean) {
        this.retake = retake
    }

    /** The module of this page. */
    fun getCreditApplicationModule(): CreditApplicationModule? = getCurrentModule()

    /** The ID types the user can take photos of. */
    fun getIdTypes(): List<IDType> = BridgeManager.instance.config.idTypes

    fun getIdTypeField(): ModuleField? = getCurrentModule()?.fields?.firstOrNull { it.name == "idType" }

    /** The module lets the user take the front (back) photo of an ID of [type] again: its field is editable (by default it is). */
    fun canRetakeFront(type: String): Boolean = isPhotoEditable(type, "icFrontPhotoPath")

    fun canRetakeBack(type: String): Boolean = isPhotoEditable(type, "icBackPhotoPath")

    private fun isPhotoEditable(type: String, name: String): Boolean =
        getIdTypeField()?.relatedFields?.firstOrNull { it.relatedValue == type }?.fields?.firstOrNull { it.name == name }?.editable ?: true

    /** The ID photos (path and url by field) this page took. */
    private var icPhotoFields: MutableMap<String, Any>? = null

    fun getIcPhotoFields(): MutableMap<String, Any>? = icPhotoFields

    fun setIcPhotoFields(fields: MutableMap<String, Any>) {
        icPhotoFields = fields
    }

    /** The fields the OCR read from the ID photos, handed to the review page. */
    var ocrAnalysis: Map<String, Any>? = null

    /** The fields the OCR read from the ID photos: the user's name and ID number are taken from them. */
    fun applyOcrResult(result: Map<String, Any>) {
        ocrAnalysis = result
        val info = userInfoForBuryPoint ?: return
        val userInfo = info.userInfo ?: PersonalInfo().also { info.userInfo = it }
        userInfo.fullName = result["fullName"] as? String
        userInfo.icNumber = (result["idNumber"] ?: result["icNumber"]) as? String
    }

    /** The module this page submits. */
    fun submitCreditApplicationModules(): List<SubmitCreditApplicationModule> =
        listOfNotNull(getCurrentModule()).map { SubmitCreditApplicationModule(it.module, it.moduleId, it.version) }

    /** The user's ID photos already on file. */
    fun frontIcPhoto(): IcPhoto? = userInfoForBuryPoint?.userInfo?.icFrontPhoto

    fun backIcPhoto(): IcPhoto? = userInfoForBuryPoint?.userInfo?.icBackPhoto

    /** The module's fields for the ID photos (null: the module has none, the photo may be taken). */
    fun frontModuleField(): ModuleField? = getCurrentModule()?.fields?.firstOrNull { it.name == "icFrontPhotoPath" }

    fun backModuleField(): ModuleField? = getCurrentModule()?.fields?.firstOrNull { it.name == "icBackPhotoPath" }

    /** Seconds the camera scans for the card before it offers a manual shot. */
    fun scanTimeout(): Int = getCurrentModule()?.iqaAutoScanLimitTime ?: 20

    open fun submitApplication(applicationInfo: ApplicationInfo): Flow<Resource<CreditApplicationResult>> =
        processCreditApplicationRepo.submitApplication(applicationInfo).asResource()
}
