/*
 * Shows a campaign popup as a centered dialog with an image, a close button and up to two image
 * buttons, and reports display, confirm and cancel through CampaignEvents. The popup is read from
 * the arguments that showFragment sets. Each image button swaps between its unclick and click
 * images while it is touched, and still fires onButtonClick. When there is at most one button,
 * tapping the main image acts as the first button. Any action sets actionClicked before
 * CampaignEvents.onConfirm dismisses the dialog, so onDismiss logs a cancel only for closes that
 * did not come from an action.
 */
package com.briretia.commonbiz.widget

import com.briretia.paylater.utils.ImageLoader
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.paylater.binding.LayoutCampaignPopupBinding as CampaignDialogBinding
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.ButtonAction
import com.briretia.commonbiz.network.ButtonImage
import com.briretia.commonbiz.network.CampaignPopup
import com.briretia.commonbiz.network.CampaignPopupButton
import com.briretia.core.utils.setVisible
import com.bumptech.glide.load.resource.bitmap.CenterCrop

class CampaignDialogFragment : DialogFragment(), PopupHost {

    private var actionClicked = false
    lateinit var dataBinding: CampaignDialogBinding

    /**
     * With no entry under KEY_INITIAL_DATA, or an entry of another type, this gives null.
     */
    override fun getPopup(): CampaignPopup? {
        val args: Bundle? = arguments
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args?.getSerializable("KEY_INITIAL_DATA", CampaignPopup::class.java)
        } else {
            args?.getSerializable("KEY_INITIAL_DATA") as? CampaignPopup
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restored instances are closed rather than shown again
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        } else {
            isCancelable = true
            setStyle(STYLE_NO_TITLE, R.style.CommonDialog)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A tap outside the dialog closes it, and onDismiss records that close as a cancel.
        dialog?.setCanceledOnTouchOutside(true)
        dataBinding = DataBindingUtil.inflate(layoutInflater, R.layout.layout_campaign_popup, container, false)
        dataBinding.btnClose.setOnClickListener(this::onCloseClick)
        ImageLoader.load(dataBinding.image, popup?.imageUrl, CenterCrop())
        bindButtons()
        return dataBinding.root
    }

    fun bindButtons() {
        val popup = popup
        // The image becomes clickable when there are zero or one buttons or no popup. With one
        // button, both the image and ivBtn1 trigger its action. With none, a tap on the image
        // returns early in onPrimaryClick.
        if ((popup?.buttons?.size ?: 0) <= 1) {
            dataBinding.image.setOnClickListener {
                onPrimaryClick(popup)
            }
        }
        dataBinding.ivBtn1.bindImageButton(popup?.buttons?.firstOrNull())
        dataBinding.ivBtn2.bindImageButton(popup?.buttons?.getOrNull(1))
    }

    private fun onPrimaryClick(popup: CampaignPopup?) {
        // Acts only on the first button's action. With no buttons or no action, nothing happens
        // and actionClicked stays false.
        val action: ButtonAction = popup?.buttons?.firstOrNull()?.buttonAction ?: return
        actionClicked = true
        CampaignEvents.onConfirm(action, this)
    }

    private fun ImageView.bindImageButton(button: CampaignPopupButton?) {
        setVisible(button != null)
        if (button == null) {
            return
        }
        setOnClickListener {
            onButtonClick(button)
        }
        // The unclick image is the resting state until a touch changes it.
        ImageLoader.load(this, button.buttonImage?.unclickUrl, CenterCrop())
        var locationRect = Rect()
        val buttonImage: ButtonImage? = button.buttonImage
        // Shows the pressed image when the touch is released inside the button
        setOnTouchListener(
            object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // The view's bounds are in its parent's coordinates. At ACTION_UP the
                            // touch point is shifted by left and top into those same coordinates
                            // before the test. For example, bounds (10, 20, 110, 70) and event
                            // (30, 15) give (40, 35), which is inside.
                            locationRect = Rect(v.left, v.top, v.right, v.bottom)
                            ImageLoader.load((v as ImageView), buttonImage?.unclickUrl, CenterCrop())
                        }

                        MotionEvent.ACTION_UP -> {
                            if (locationRect.contains(v.left + event.x.toInt(), v.top + event.y.toInt())) {
                                ImageLoader.load((v as ImageView), buttonImage?.clickUrl, CenterCrop())
                            } else {
                                ImageLoader.load((v as ImageView), buttonImage?.unclickUrl, CenterCrop())
                            }
                        }
                    }
                    // Returning false leaves the event to the view's own handling, so the click
                    // listener set above still runs.
                    return false
                }
            },
        )
    }

    private fun onButtonClick(button: CampaignPopupButton) {
        val action: ButtonAction = button.buttonAction ?: return
        actionClicked = true
        CampaignEvents.onConfirm(action, this)
    }

    /**
     * A close through this button goes through onDismiss and is logged as a cancel.
     */
    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    override fun dismissPopup() {
        dismissAllowingStateLoss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        CampaignEvents.onCancel(actionClicked, popup)
    }

    override fun onStart() {
        super.onStart()
        CampaignEvents.onDisplay(popup)
    }

    override fun getFragment(): Fragment = this

    companion object {
        fun showFragment(fragmentManager: FragmentManager, campaignPopup: CampaignPopup): Fragment? {
            // Returns null and shows nothing once the manager has saved its state or been
            // destroyed.
            if (fragmentManager.isStateSaved || fragmentManager.isDestroyed) {
                return null
            }
            // An existing fragment with this tag is returned, with its own popup kept, instead of
            // adding a second one.
            return fragmentManager.findFragmentByTag(TAG) ?: CampaignDialogFragment().also {
                it.arguments = bundleOf(
                    "KEY_INITIAL_DATA" to campaignPopup,
                )
                // Any exception thrown by show is swallowed, and the new fragment is still
                // returned.
                runCatching {
                    it.show(fragmentManager, TAG)
                }
            }
        }

        private const val TAG = "CampaignDialogFragment"
    }
}
