package com.briretia.paylater.utils

import android.widget.TextView
import com.briretia.commonbiz.R

/**
 * The follow button of a merchant. States: 0 not following, 2 following, 1 the last change has
 * ended and the button takes taps again.
 */
class FollowButtonState(private val button: TextView) {

    private var following = false

    fun setState(state: Int) {
        if (state == 1) {
            button.isEnabled = true
            return
        }
        following = state == 2
        button.isSelected = following
        button.setText(if (following) R.string.merchant_following else R.string.merchant_follow)
    }

    fun isFollowing(): Boolean = following

    fun isEnabled(): Boolean = button.isEnabled

    fun canChange(): Boolean = button.isEnabled
}
