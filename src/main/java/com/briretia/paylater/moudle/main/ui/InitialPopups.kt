package com.briretia.paylater.moudle.main.ui

private suspend fun MainActivity.showInitialPopups() {
    // A null user info or flow still registers the popup, passing null.
    homePopupHelper.addPopup(100, getUserInfo(this)?.creditInfoNewFlow)
    // The key 100 must match the one passed to addPopup.
    homePopupHelper.fireChecking(100)
    // Set only after the check has been fired.
    isFirstLoad = true
}
