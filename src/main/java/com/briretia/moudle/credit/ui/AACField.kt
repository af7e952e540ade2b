package com.briretia.moudle.credit.ui

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged

/**
 * An input field that checks its text: [validRule] as the text changes and
 * [validRuleOnFocusChanged] when the field loses focus. A rule returns "" when the text is valid,
 * or the error text, which shows under the input. The layout's android:hint and android:inputType
 * go to the input.
 */
class AACField @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    var validRule: ((String?) -> String)? = null
    var validRuleOnFocusChanged: ((String?) -> String)? = null

    val editTextView = EditText(context)
    private val errorView = TextView(context)

    init {
        orientation = VERTICAL
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.hint, android.R.attr.inputType)).apply {
            editTextView.hint = getText(0)
            editTextView.inputType = getInt(1, editTextView.inputType)
            recycle()
        }
        addView(editTextView)
        addView(errorView)
        errorView.visibility = View.GONE
        editTextView.doAfterTextChanged { showError(validRule?.invoke(it?.toString())) }
        editTextView.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) showError(validRuleOnFocusChanged?.invoke(editTextView.text.toString()))
        }
    }

    /** The text typed into the field. */
    val text: String
        get() = editTextView.text.toString()

    /** Runs [action] after each change of the text. */
    fun setAfterTextChanged(action: (Editable) -> Unit) {
        editTextView.doAfterTextChanged { it?.let(action) }
    }

    /** Runs [action] with whether the input has gained (true) or lost (false) focus. */
    fun setOnFocusChanged(action: (Boolean) -> Unit) {
        editTextView.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) showError(validRuleOnFocusChanged?.invoke(editTextView.text.toString()))
            action(hasFocus)
        }
    }

    fun setEditTextClickListener(listener: (View) -> Unit) {
        editTextView.setOnClickListener(listener)
    }

    fun clearInputFocus() {
        editTextView.clearFocus()
    }

    /** Checks [value] with [rule] and shows the warning it gives; returns it ("" when valid). */
    fun updateFieldWarning(value: String?, rule: (String?) -> String): String = rule(value).also { showError(it) }

    fun setError(error: String?) = showError(error)

    /** Checks [value] with [validRule] and shows the error it gives; returns it (null or "" when valid). */
    fun validate(value: String?): String? = validRule?.invoke(value).also { showError(it) }

    fun addDecoration(decoration: com.briretia.core.utils.ChipDecoration) = decoration.decorate(editTextView)

    private fun showError(error: String?) {
        errorView.text = error
        errorView.visibility = if (error.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
