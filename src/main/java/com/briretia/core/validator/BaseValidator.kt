/*
 * Shared state and flow for form-field validators. Subclasses supply textChangedValid and
 * loseFocusValid, and the two rule lambdas wrap them: they store the text, check it against a
 * parent validator, signal a child validator, apply the required flags and report through
 * onChange. Parent and child are found by key in the allValidators map, so that map and the keys
 * must be set for the linking to work. Each rule returns an empty string when valid and errorMsg
 * otherwise.
 */
package com.briretia.core.validator

import android.text.InputFilter
import androidx.lifecycle.MutableLiveData
import com.briretia.core.utils.ResourceUtils
import com.briretia.resources.R
import java.io.Serializable
import timber.log.Timber

abstract class BaseValidator : Serializable {
    var onChange: ((String?, Boolean) -> Unit)? = null
    open fun getValue(str: String? = text): String? {
        return str
    }

    open fun valueForUploading(): String? {
        return text
    }

    /**
     * Scans every entry, so when several entries share the value the last one in iteration order
     * wins; gives null when none matches.
     */
    open fun getKey(map: Map<String, String>, value: String): String? {
        var key: String? = null
        map.forEach {
            if (value == it.value) {
                key = it.key
            }
        }
        return key
    }

    open fun getKeyByList(map: Map<String, List<String>>, value: String): String? {
        var key: String? = null
        map.forEach {
            if (it.value.contains(value)) {
                key = it.key
            }
        }
        return key
    }

    /**
     * An empty string is stored as null, so a cleared field and an unset field both read as null.
     */
    var text: String? = null
        set(value) {
            var newValue = value
            value?.let {
                if (value.length == 0) {
                    Timber.d("fieldName = $field")
                    newValue = null
                }
            }
            field = newValue
        }

    /**
     * Turning it on marks the field invalid until a rule runs; turning it off marks it valid only
     * if required is also false.
     */
    var dynamicRequired = false
        set(value) {
            field = value
            setValidate(!value && !required)
        }

    /**
     * A non-required field becomes valid and a required one invalid before any rule runs.
     */
    var required = true
        set(value) {
            field = value
            setValidate(!value)
        }

    val singleVerify: MutableLiveData<Boolean> = MutableLiveData(false)

    var errorMsg: String = ResourceUtils.getString(R.string.kyc_personal_info_common_field_empty_error)
    private var isValidate = !required

    //父validator的key
    var parentValidatorKey: String? = null
    //所有的validator
    var allValidators: Map<String, BaseValidator>? = null
        set(value) {
            // Once the registry arrives, a validator with a parent re-runs its text-changed rule
            // against the parent's text; parentValidatorKey must be set first for this to fire.
            field = value
            parentValidatorKey?.let { textChangedValidRule(text) }
        }

    //子validator的key，关联需要校验数据正确性的从validator
    var childValidatorKey: String? = null

    var moduleField: Any? = null
    var externalValue: String? = null
    open fun isValidate(): Boolean {
        return isValidate
    }

    open fun setValidate(isValidate: Boolean) {
        this.isValidate = isValidate
    }

    abstract fun textChangedValid(
        s: String?
    ):
        Boolean

    abstract fun loseFocusValid(s: String?): Boolean

    open fun getInputType(): Int? {
        return null
    }

    open fun validateByParentText(parentText: String?): Boolean {
        return true
    }

    private fun handleChildValidator() {
        allValidators?.let {
            childValidatorKey?.let { key ->
                it[key]?.let {
                    // postValue hands true to observers of the child's singleVerify on the main
                    // thread.
                    it.singleVerify.postValue(true)
                }
            }
        }
    }

    /**
     * The parent is consulted only when the field's own check passed; with no parent,
     * validateByParentText receives null, which the base version accepts.
     */
    private fun handleParentValidator(isChildValid: Boolean): Boolean {
        if (isChildValid) {
            val parentValidator = parentValidatorKey?.let { key -> allValidators?.get(key) }
            if (validateByParentText(parentValidator?.text)) {
                return true
            }
            return false
        }
        return false
    }

    open fun getInputFilters(): Array<InputFilter> {
        return arrayOf<InputFilter>()
    }

    val parentText: String
        get() {
            val parentValidator = parentValidatorKey?.let { key -> allValidators?.get(key) }
            return parentValidator?.text ?: ""
        }

    var textChangedValidRule: (String?) -> String

    init {
        // Checks see the trimmed text, while the untrimmed value is stored and passed to onChange.
        // A blank field that is neither required nor dynamically required counts as valid, so
        // input "  " returns "".
        textChangedValidRule = {
            text = it
            var isChildValid = handleParentValidator(textChangedValid(it?.trim()))
            handleChildValidator()
            setValidate(if (required || dynamicRequired || !(it.isNullOrBlank())) isChildValid else true)
            onChange?.invoke(it, isValidate())
            if (isValidate()) "" else errorMsg
        }
    }

    /**
     * Same flow as textChangedValidRule, with loseFocusValid as the field's own check.
     */
    var loseFocusValidRule: (String?) -> String = {
        text = it
        var isChildValid = handleParentValidator(loseFocusValid(it?.trim()))
        handleChildValidator()
        setValidate(if (required || dynamicRequired || !(it.isNullOrBlank())) isChildValid else true)
        onChange?.invoke(it, isValidate())
        if (isValidate()) "" else errorMsg
    }
}
