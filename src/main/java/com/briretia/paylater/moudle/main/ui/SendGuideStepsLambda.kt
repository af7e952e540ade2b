package com.briretia.paylater.moudle.main.ui

import com.briretia.paylater.widget.guide.GuideStep

internal class SendGuideStepsLambda(
    private val guideSteps: List<GuideStep>,
    private val activity: MainActivity
) {
    suspend fun execute() {
        // The steps are always sent under the fixed "new_user" label.
        activity.sendGuideSteps(guideSteps, "new_user")
    }
}
