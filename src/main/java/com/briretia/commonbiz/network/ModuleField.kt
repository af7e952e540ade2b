/*
 * Models one form field that can hold nested fields through its field lists and keeps both its
 * settings and the user's current state. Two computed properties read the value set on the field
 * itself first and fall back to the validator.
 */
package com.briretia.commonbiz.network

import com.briretia.commonbiz.user.AddressInfo
import com.briretia.core.validator.BaseValidator
import com.briretia.paylater.moudle.kyc.datahandler.IAddressDataHandler
import com.briretia.paylater.moudle.kyc.datahandler.IUseAddressDataHandler
import java.io.Serializable
import kotlin.jvm.Transient
import personaldata.SecondPersonalDataHandler

data class ModuleField(
    var name: String,
    var editable: Boolean?,
    var subFields: List<ModuleField>?,
    var collapseFields: List<ModuleField>?,
    val supports: ModuleFieldSupports?,
    var required: Boolean? = true,
    var relatedFields: List<RelatedField>?,
    var enumType: String?,
    @Transient var title: String? = null,
    @Transient var titleRight: String? = null,
    @Transient var placeHolder: String? = null,
    @Transient var errTip: String? = null,
    @Transient var fieldTips: String? = null,
    @Transient var pickerList: List<Any>? = null,
    @Transient var checkRule: BaseValidator? = null,
    var uploadValue: String? = null,
    var phAddress: AddressInfo? = null,
    var targetFields: List<ModuleField>? = null,
    var relatedFieldsFields: List<RelatedModuleField>? = null,
    var feedbackText: String? = null,
    var parentValue: String? = null,
    var secondPersonalDataHandler: SecondPersonalDataHandler? = null,
    var formVisible: Boolean? = false,
    var parentFieldName: String? = null,
    var relatedFieldName: String? = null,
    var fieldType: String? = "INPUT",
    var dynamicOption: Boolean? = false,
    var prefix: String? = null,
    var prefixIsFixed: Boolean? = false,
    var addressDataHandler: IAddressDataHandler? = null,
    var useAddressDataHandler: IUseAddressDataHandler? = null,
    var secondPageTitle: String? = null,
    var useAddressName: Boolean? = false
) : Serializable {
    /**
     * When parentValue is null this uses the validator's text, and yields null if checkRule is
     * also null.
     */
    val relatedParentValue: String?
        get() = parentValue ?: checkRule?.text

    /**
     * A set uploadValue wins even when blank, so " 12 " gives "12" and "" stays "". With both
     * uploadValue and checkRule null the result is "".
     */
    val uploadValueReal: String
        get() = uploadValue?.trim() ?: checkRule?.valueForUploading()?.trim().orEmpty()
}
