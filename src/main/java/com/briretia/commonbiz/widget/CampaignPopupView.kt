/*
 * Shows a centered campaign popup made of a campaign image and up to two image buttons, and
 * reports display, confirm and cancel to analytics. onCreate loads the images and wires every
 * confirm path (each button, or the image itself when there is at most one button) into onConfirm.
 * onConfirm hands a link to the caller's listener when the action asks for one, tracks the confirm
 * and dismisses. onDismiss then reads the shared confirmed flag, so the close icon and any other
 * dismissal count as a cancel.
 */
package com.briretia.commonbiz.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.widget.ImageView
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.ButtonAction
import com.briretia.commonbiz.network.CampaignPopup
import com.briretia.commonbiz.network.CampaignPopupButton
import com.briretia.core.analytics.Analytics
import com.briretia.core.utils.setVisible
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.lxj.xpopup.core.CenterPopupView
import com.briretia.paylater.utils.ImageLoader
import proto.ActionOuterClass

@SuppressLint("ClickableViewAccessibility")
class CampaignPopupView(
    context: Context,
    private val campaign: CampaignPopup,
    private val onBtnClickListener: (String) -> Unit,
) : CenterPopupView(context) {
    // Set once a button was used, so dismissing does not also report a cancel
    private var confirmed = false

    override fun getImplLayoutId() = R.layout.layout_campaign_popup

    override fun onCreate() {
        super.onCreate()

        val imageView = findViewById<ImageView>(R.id.image)
        ImageLoader.load(imageView, campaign.imageUrl, CenterCrop())

        val ivClose = findViewById<ImageView>(R.id.ivClose)
        ivClose.setOnClickListener {
            dismiss()
        }

        // With zero or one button the whole image acts as the confirm target; if buttons is null,
        // onConfirm gets a null action, so it still tracks a confirm and dismisses without calling
        // the listener.
        if ((campaign.buttons?.size ?: 0) <= 1) {
            imageView.setOnClickListener {
                onConfirm(campaign.buttons?.firstOrNull()?.buttonAction)
            }
        }

        val ivBtn1 = findViewById<ImageView>(R.id.ivBtn1)
        bindButton(ivBtn1, campaign.buttons?.firstOrNull())
        val ivBtn2 = findViewById<ImageView>(R.id.ivBtn2)
        // getOrNull(1) gives null unless the list has at least two entries, which hides the second
        // slot.
        bindButton(ivBtn2, campaign.buttons?.getOrNull(1))
    }

    private fun onConfirm(action: ButtonAction?) {
        // Only the "LINK" status reaches the listener, with an empty string when the url is null;
        // any other status just tracks and closes.
        if (action?.buttonActionStatus == "LINK") {
            onBtnClickListener.invoke(action?.url ?: "")
        }
        Analytics.track(
            ActionOuterClass.Action.CampaignDialogConfirm,
            params = mapOf(
                "buttonAction" to action?.buttonActionStatus,
                "message" to campaign.name,
                "code" to campaign.code,
            )
        )
        // Marked before dismiss() so the check in onDismiss() skips the cancel event for a popup already
        // confirmed.
        confirmed = true
        dismiss()
    }

    private fun bindButton(imageView: ImageView, button: CampaignPopupButton?) {
        // An empty slot is hidden, and the early return keeps listeners off the hidden view.
        imageView.setVisible(button != null)
        if (button == null) return

        imageView.setOnClickListener {
            onConfirm(button.buttonAction)
        }

        val buttonImage = button.buttonImage
        ImageLoader.load(imageView, buttonImage?.unclickUrl, CenterCrop())
        var rect = Rect()
        // Swaps the button image on press and release; the click itself is left to the click listener
        imageView.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // The bounds are in parent coordinates and are captured at press time for the
                    // ACTION_UP check.
                    rect = Rect(v.left, v.top, v.right, v.bottom)
                    ImageLoader.load((v as ImageView), buttonImage?.unclickUrl, CenterCrop())
                }

                MotionEvent.ACTION_UP -> {
                    // Event coordinates are relative to the view, so adding left and top moves
                    // them into the same space as rect; for a view at left 100 and width 200, a
                    // release at x=250 gives 350, which is outside [100, 300), so the unclicked
                    // image is loaded.
                    if (rect.contains(
                            v.left + event.x.toInt(),
                            v.top + event.y.toInt()
                        )
                    ) {
                        ImageLoader.load((v as ImageView), buttonImage?.clickUrl, CenterCrop())
                    } else {
                        ImageLoader.load((v as ImageView), buttonImage?.unclickUrl, CenterCrop())
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the view's normal touch handling
            // still produces the click.
            false
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Reached for the close icon and any outside dismissal, since only onConfirm sets the
        // flag.
        if (!confirmed) {
            Analytics.track(
                ActionOuterClass.Action.CampaignDialogCancel,
                params = mapOf(
                    "message" to campaign.name,
                    "code" to campaign.code,
                )
            )
        }
    }

    override fun onShow() {
        super.onShow()
        Analytics.track(
            ActionOuterClass.Action.CampaignDialogDisplay,
            params = mapOf(
                "message" to campaign.name,
                "code" to campaign.code,
            )
        )
    }
}
