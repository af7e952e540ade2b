package com.briretia.paylater.helper.popup

import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.network.Broadcast
import com.briretia.commonbiz.network.BroadcastButton
import com.briretia.commonbiz.user.CreditInfoNewFlow
import com.briretia.core.view.AtomeDialog
import com.blankj.utilcode.util.ActivityUtils

/**
 * Shows the broadcast's pop-up (its title, text and up to two buttons). A tapped button first
 * hands its contract to [onSign] (sign method, contract code), then its link to [onLink];
 * [onClosed] gets true when the pop-ups may go on (also when the pop-up is dismissed), false when
 * a link leads away. Without a broadcast or a screen to show it on, the pop-ups go on at once.
 */
fun Broadcast?.showConfiguredPopup(onClosed: (Boolean) -> Unit, onLink: (String) -> Unit, onSign: (String?, String?) -> Unit) {
    val cta = this?.cta ?: return onClosed(true)
    val activity = ActivityUtils.getTopActivity() ?: return onClosed(true)
    val buttons = cta.buttons.orEmpty()
    fun tap(button: BroadcastButton?) {
        if (button == null) return onClosed(true)
        onSign(button.contractSignMethod, button.contractCode)
        val link = button.link
        if (link.isNullOrEmpty()) {
            onClosed(true)
        } else {
            onLink(link)
            onClosed(false)
        }
    }
    AtomeDialog.Builder(activity)
        .title(cta.title)
        .message(cta.content)
        .primaryButton(buttons.getOrNull(0)?.title)
        .secondaryButton(buttons.getOrNull(1)?.title)
        .dialogCode("Broadcast_$id")
        .setCancelable(cta.allowDismiss == true)
        .onPrimary { tap(buttons.getOrNull(0)) }
        .onSecondary { tap(buttons.getOrNull(1)) }
        .show(activity)
        ?.setOnCancelListener { onClosed(true) }
}

/**
 * The pop-up about the user's credit application. This tree holds no content for one (no text,
 * layout or config names it), so none shows and [onShown] gets false: the next pop-up goes on.
 */
fun CreditInfoNewFlow?.showCreditPopup(globalConfigUtil: GlobalConfigUtil, onShown: (Boolean) -> Unit) {
    onShown(false)
}
