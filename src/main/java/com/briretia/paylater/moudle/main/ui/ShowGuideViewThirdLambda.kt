package com.briretia.paylater.moudle.main.ui

internal class ShowGuideViewThirdLambda(
    private val activity: MainActivity,
) {
    suspend fun execute() {
        // Same call and argument as ShowGuideViewFirstLambda.
        activity.getHomePopupHelper().fireChecking(10)
    }
}
