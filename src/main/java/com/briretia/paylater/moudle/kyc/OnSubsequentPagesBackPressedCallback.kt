/*
 * Asks through a popup whether to leave when Back is pressed on a later KYC page. Only the
 * positive button ends the page, through finishPage. The negative action is empty, so choosing to
 * stay keeps the page open.
 */
package com.briretia.paylater.moudle.kyc

import com.briretia.commonbiz.R
import com.briretia.core.utils.ResourceUtils.getString as getResString
import com.briretia.core.view.CommonPopup
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils

class OnSubsequentPagesBackPressedCallback(args: KycPageOnBackPressedCallbackArgs) :
    KycBaseBackPressedCallback(args) {
    override fun handleOnBackPressed() {
        // The popup is built from the application context but shown on the activity currently on
        // top.
        CommonPopup.Builder(Utils.getApp().applicationContext)
            .setTitle(getResString(R.string.leave_kyc_prompt))
            .setNegativeText(getResString(R.string.leave_pop_stay))
            .setTrackName("ApplicationError")
            .setCancelable(false)
            .setPositiveText(getResString(R.string.leave))
            .setNegativeAction {

            }.setPositiveAction {
                finishPage()
            }.show(ActivityUtils.getTopActivity())
    }
}
