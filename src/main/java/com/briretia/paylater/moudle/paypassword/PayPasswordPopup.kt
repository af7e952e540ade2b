/*
 * Shows a pay-password popup and reports what the user types through the callbacks held in
 * `builder`. Setup sizes the dialog and the password field from the screen width. Each edit hides
 * the error text and calls either the "complete" or the "change" callback. While the popup is up,
 * it listens for soft-keyboard height changes and animates a placeholder view to that height.
 * `softInputListenerRegistered` keeps that listener registered once per show, from onCreate or
 * onShow until onDismiss.
 */
package com.briretia.paylater.moudle.paypassword

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Paint
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.briretia.commonbiz.R
import com.briretia.core.utils.setThrottleClickListener as clickWithDebounce
import com.briretia.core.utils.gone as hide
import keyboard.KeyboardHelper
import com.briretia.paylater.widget.PasswordView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.lxj.xpopup.core.BasePopupView

@SuppressLint("ViewConstructor")
class PayPasswordPopup protected constructor() : BasePopupView(null), KeyboardUtils.OnSoftInputChangedListener {

    private lateinit var vPlaceHolder: View
    private lateinit var tvForget: TextView
    private lateinit var tvPrice: TextView
    private lateinit var tvError: TextView
    private lateinit var passwordView: PasswordView

    /**
     * Every callback in Builder defaults to an empty lambda, so an event with no callback assigned
     * does nothing.
     */
    val builder: Builder? = Builder()

    /**
     * onShow registers again only when onDismiss has cleared this flag, so showing the popup after
     * a dismiss restores the listener without adding it twice.
     */
    private var softInputListenerRegistered = false

    override fun getInnerLayoutId(): Int {
        return R.layout.popup_pay_password
    }

    @SuppressLint("SetTextI18n")
    override fun initPopupContent() {
        super.initPopupContent()
        vPlaceHolder = findViewById(R.id.v_place_holder)
        tvForget = findViewById(R.id.tv_forget)
        tvPrice = findViewById(R.id.tv_price)
        tvError = findViewById(R.id.tv_error)
        passwordView = findViewById(R.id.passcode)
        tvForget.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        // Widths are scaled from a 375-wide design
        findViewById<View>(R.id.vc_dialog).let {
            val params = it.layoutParams
            // Multiplying before dividing keeps the integer result exact enough: on a 1080-wide
            // screen, 1080 * 300 / 375 = 864.
            params.width = ScreenUtils.getScreenWidth() * 300 / 375
            it.layoutParams = params
        }
        passwordView.let {
            val params = it.layoutParams
            // Same scaling with 266: on a 1080-wide screen, 1080 * 266 / 375 = 287280 / 375, which
            // truncates to 766.
            it.width = ScreenUtils.getScreenWidth() * 266 / 375
            it.layoutParams = params
        }
        findViewById<ImageView>(R.id.iv_close).clickWithDebounce { dismiss() }
        tvForget.clickWithDebounce { builder!!.onForgetClickListener() }
        passwordView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // When the text length equals passwordView.length, the completion callback fires
            // instead of the change callback. With a length of 6, characters one to five call
            // onInputChangeListener and the sixth calls onInputCompleteListener.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                tvError.hide()
                s?.let {
                    if (passwordView.length == it.length)
                        builder!!.onInputCompleteListener(s.toString())
                    else
                        builder!!.onInputChangeListener(s.toString())
                }

            }

        })
    }

    private fun showKeyboard() {
        KeyboardHelper.showKeyboard(passwordView)
    }

    override fun onCreate() {
        super.onCreate()
        KeyboardUtils.registerSoftInputChangedListener(context as Activity, this)
        softInputListenerRegistered = true
    }

    override fun onDismiss() {
        super.onDismiss()
        if (softInputListenerRegistered) {
            // Unregistering goes through the Activity's window, the same Activity that was passed
            // at registration.
            KeyboardUtils.unregisterSoftInputChangedListener((context as Activity).window)
            softInputListenerRegistered = false
        }
    }

    override fun onSoftInputChanged(height: Int) {
        // Each keyboard change starts a 150 ms animation from the placeholder's current height to
        // the reported one.
        val valueAnimator = ValueAnimator.ofInt(vPlaceHolder.height, height)
        valueAnimator.addUpdateListener { updatePlaceHolderHeight(it) }
        valueAnimator.duration = 150L
        valueAnimator.start()
    }

    private fun updatePlaceHolderHeight(valueAnimator: ValueAnimator) {
        // The cast holds because the animator was built with ofInt.
        val height = valueAnimator.animatedValue as Int
        vPlaceHolder.let {
            val layoutParams = it.layoutParams
            layoutParams.height = height
            it.layoutParams = layoutParams
        }
    }

    override fun onShow() {
        super.onShow()
        if (!softInputListenerRegistered) {
            KeyboardUtils.registerSoftInputChangedListener(context as Activity, this)
            softInputListenerRegistered = true
        }
        // The keyboard is requested 200 ms after super.onShow() runs, not straight away.
        passwordView.postDelayed({ showKeyboard() }, 200)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // toggleSoftInput flips the keyboard state, so it is called only when the keyboard is
        // visible; otherwise it would open it.
        if (context is Activity && KeyboardUtils.isSoftInputVisible(context as Activity)) {
            KeyboardUtils.toggleSoftInput()
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // The keyboard follows window focus: it is shown on the password field when focus is
        // gained and hidden when focus is lost.
        if (hasWindowFocus) {
            KeyboardUtils.showSoftInput(passwordView)
        } else {
            KeyboardUtils.hideSoftInput(passwordView)
        }
    }

    class Builder {
        var onInputCompleteListener: (String) -> Unit = { }

        var onInputChangeListener: (String) -> Unit = { }

        var onShowListener: () -> Unit = { }

        var onForgetClickListener: () -> Unit = { }

        var onCloseListener: () -> Unit = { }
    }
}
