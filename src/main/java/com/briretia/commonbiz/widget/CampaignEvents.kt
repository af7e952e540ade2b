/*
 * Sends analytics for campaign popups and passes the chosen button action from a PopupHost back to
 * whoever listens for its fragment result. Both popup fragments call onDisplay from onStart,
 * onConfirm on a button action and onCancel from onDismiss.
 */
package com.briretia.commonbiz.widget

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.briretia.commonbiz.network.ButtonAction
import com.briretia.commonbiz.network.CampaignPopup
import com.briretia.core.analytics.Analytics
import proto.ActionOuterClass

abstract class CampaignEvents {
    companion object {
        fun onConfirm(action: ButtonAction, host: PopupHost) {
            val popup = host.popup
            Analytics.track(
                ActionOuterClass.Action.CampaignDialogConfirm,
                params = mapOf(
                    "message" to popup?.name,
                    "code" to popup?.code,
                    "buttonAction" to action.buttonActionStatus,
                ),
            )
            // The host is dismissed before the result is set. Hosts set actionClicked before
            // calling here, so their onDismiss sends no cancel event.
            host.dismissPopup()
            // The result is sent under REQUEST_KEY_ACTION_CALLBACK on the host fragment's parent
            // FragmentManager. URL and commands can be null.
            host.fragment.setFragmentResult(
                "REQUEST_KEY_ACTION_CALLBACK",
                bundleOf(
                    "KEY_ACTION_TYPE" to action.buttonActionStatus,
                    "KEY_ACTION_PARAMS_URL" to action.url,
                    "KEY_ACTION_PARAMS_COMMANDS" to action.extraInfo?.actionCommands,
                ),
            )
        }

        fun onCancel(actionClicked: Boolean, popup: CampaignPopup?) {
            // A dismiss that follows a button action is not logged as a cancel.
            if (!actionClicked) {
                Analytics.track(
                    ActionOuterClass.Action.CampaignDialogCancel,
                    params = mapOf(
                        "message" to popup?.name,
                        "code" to popup?.code,
                    ),
                )
            }
        }

        fun onDisplay(popup: CampaignPopup?) {
            Analytics.track(
                ActionOuterClass.Action.CampaignDialogDisplay,
                params = mapOf(
                    "message" to popup?.name,
                    "code" to popup?.code,
                ),
            )
        }
    }
}
