package com.briretia.paylater.moudle.main.ui

internal class ShowGuideViewFirstLambda(private val activity: MainActivity) {
    suspend fun execute() {
        // Runs the same popup check, with the same argument, as ShowGuideViewThirdLambda.
        activity.getHomePopupHelper().fireChecking(10)
    }

}
