/*
 * Wraps one AnimatedHintEditText and at most one other child in a horizontal row, checks the
 * field's text against added rules, and shows focus and validity in this layout's drawable state.
 * Children are scanned after inflation and after every addView, and listeners are attached only
 * once per edit text. Edits made while the field has focus, and each applyRule call, run validate.
 * validate stores the result, notifies the validation listener, refreshes the selected and
 * activated state and sets the field's error state. The public setters pass through to the edit
 * text and do nothing until one has been found.
 */
package com.briretia.paylater.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.children
import validation.ValidationResult
import validation.ValidationRule
import validation.Validator

class AnimatedHintEditTextLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    /**
     * Null until setupChildren finds an AnimatedHintEditText child; every method that passes
     * through to the field does nothing while it is null.
     */
    private var editText: AnimatedHintEditText? = null
    private val validator = Validator()
    /**
     * Last validation outcome; it starts true, so the layout shows no error until validate runs.
     */
    private var valid = true
    /**
     * Controls both the text watcher check and the immediate check in applyRule.
     */
    private var autoValidate = true
    private var validationListener: ((Boolean, String?) -> Unit)? = null
    private var otherView: View? = null
    // Fields that already carry this layout's focus listener and text watcher.
    private val configuredEditTexts = mutableSetOf<AnimatedHintEditText>()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // The row itself takes no focus, so focus lands on the edit text, whose focus changes
        // drive the drawable state.
        isFocusable = false
        isFocusableInTouchMode = false
    }


    // The first AnimatedHintEditText takes the remaining width, the first other child wraps its content.
    private fun setupChildren() {
        // Both picks are cleared first, so each rescan selects again from the current child order.
        editText = null
        otherView = null
        children.forEach {
            if (it is AnimatedHintEditText && editText == null) {
                editText = it
                editText?.let { et -> resizeChild(et); }
                // add returns false for a field that is already configured, so repeated scans
                // never stack duplicate listeners.
                if (configuredEditTexts.add(it)) {
                    setupFocusListener(it)
                    setupTextWatcher(it)
                }
            } else if (otherView == null && it !is AnimatedHintEditText) {
                otherView = it
                resizeOtherChild(it)
            }
        }
    }

    private fun resizeChild(view: View) {
        val lp = view.layoutParams as? LayoutParams
        lp?.run {
            // Zero width with weight 1 makes the field fill whatever width the other child leaves.
            width = 0
            weight = 1f
        }
    }

    private fun resizeOtherChild(view: View) {
        val lp = view.layoutParams as? LayoutParams
        lp?.run {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            weight = 0f
        }
    }

    private fun updateFocusState(hasFocus: Boolean) {
        isSelected = hasFocus
        // Activated means focused and invalid; onCreateDrawableState derives the same two
        // conditions from the edit text.
        isActivated = hasFocus && !valid
        refreshDrawableState()
    }

    private fun validate(text: String?) {
        when (val result = validator.validate(text)) {
            is ValidationResult.Invalid -> {
                valid = false
                // Only an Invalid result passes a message; any other result counts as valid and
                // reports null.
                validationListener?.invoke(false, result.message)
            }
            else -> {
                valid = true
                validationListener?.invoke(true, null)
            }
        }
        // Applied again after every check, so the activated state follows the new validity without
        // waiting for a focus change.
        updateFocusState(editText?.hasFocus() ?: false)
        editText?.setErrorState(!valid)
    }

    private fun setupFocusListener(editText: AnimatedHintEditText) {
        editText.addOnFocusChangeListener { _, hasFocus ->
            updateFocusState(hasFocus)
        }
    }

    private fun setupTextWatcher(editText: AnimatedHintEditText) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Edits made while the field is unfocused, such as setText from code, leave the
                // validity unchanged.
                if (autoValidate && editText.hasFocus()) {
                    validate(s?.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // do nothing
            }
        })
    }

    fun setAnimatedHint(hint: String?) {
        editText?.setAnimatedHint(hint)
    }

    fun setText(value: String?) {
        editText?.setText(value)
    }

    fun setErrorHintColor(colorResId: Int) {
        editText?.setErrorHintColor(colorResId)
    }

    fun setOnValidationChangeListener(block: ((Boolean, String?) -> Unit)?) {
        this.validationListener = block
    }

    fun applyRule(rule: ValidationRule) {
        validator.addRule(rule)
        if (autoValidate) {
            // Checks the current text at once, so a rule added after text was set takes effect
            // without another edit.
            validate(getText())
        }
    }

    fun getText(): String? {
        return editText?.text?.toString()
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Two extra slots make room for the focused and activated states that may be merged below.
        val drawableState = super.onCreateDrawableState(extraSpace + 2)
        if (editText?.hasFocus() == true) {
            mergeDrawableStates(drawableState, intArrayOf(android.R.attr.state_focused))
        }
        if (editText?.hasFocus() == true && !valid) {
            mergeDrawableStates(drawableState, intArrayOf(android.R.attr.state_activated))
        }
        return drawableState
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupChildren()
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
        // Posted, so the scan runs after this call returns and sees the new child; each addView
        // queues its own rescan.
        this.post {
            setupChildren()
        }
    }

    fun getEditText(): AnimatedHintEditText? {
        return editText
    }
}
