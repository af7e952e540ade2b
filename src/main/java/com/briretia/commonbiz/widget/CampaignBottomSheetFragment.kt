/*
 * Shows a campaign popup as a Material bottom sheet with an image and up to two text buttons, and
 * reports its display, confirm and cancel to CampaignEvents. showFragment stores the CampaignPopup
 * in the arguments, and getPopup reads it back whenever it is needed. A button with an action sets
 * actionClicked and passes the action to CampaignEvents.onConfirm, which dismisses this host;
 * onDismiss then logs a cancel only if no action was clicked.
 */
package com.briretia.commonbiz.widget

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.paylater.binding.LayoutCampaignBottomSheetBinding as CampaignBottomSheetBinding
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.ButtonAction
import com.briretia.commonbiz.network.CampaignPopup
import com.briretia.commonbiz.network.CampaignPopupButton
import com.briretia.core.utils.AspectRatioTransform
import com.briretia.core.utils.dp
import com.briretia.core.utils.screenHeight
import com.briretia.core.utils.setVisible
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class CampaignBottomSheetFragment : BottomSheetDialogFragment(), PopupHost {

    /**
     * Set before onConfirm dismisses the sheet, so the later onDismiss skips the cancel event.
     */
    private var actionClicked = false

    lateinit var dataBinding: CampaignBottomSheetBinding

    /**
     * Uses the typed getSerializable from API 33 and the untyped call with a safe cast before
     * that, so a missing or wrongly typed entry gives null.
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
            setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The sheet is set up only once the dialog is shown, when its bottom sheet container can
        // be found.
        dialog.setOnShowListener { setupBottomSheet(dialog) }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dataBinding = DataBindingUtil.inflate(layoutInflater, R.layout.layout_campaign_bottom_sheet, container, false)
        Glide.with(dataBinding.image)
            .asDrawable()
            .load(popup?.imageUrl)
            .transform(
                AspectRatioTransform(1.36f),
            )
            .into(dataBinding.image)
        bindButtons()
        return dataBinding.root
    }

    fun bindButtons() {
        val popup = popup
        // Only two buttons are bound: index 0 to the primary view and index 1 to the secondary
        // view; a missing entry gives null and hides its view.
        dataBinding.tvPrimaryBtn.bindButton(popup?.buttons?.firstOrNull())
        dataBinding.tvSecondaryBtn.bindButton(popup?.buttons?.getOrNull(1))
    }

    private fun TextView.bindButton(button: CampaignPopupButton?) {
        setVisible(button != null)
        if (button == null) {
            return
        }
        text = button.buttonImage?.name
        setOnClickListener {
            onButtonClick(button)
        }
    }

    private fun onButtonClick(button: CampaignPopupButton) {
        // A button with no action does nothing and leaves actionClicked false, so closing the
        // sheet later still counts as a cancel.
        val action: ButtonAction = button.buttonAction ?: return
        actionClicked = true
        CampaignEvents.onConfirm(action, this)
    }

    private fun setupBottomSheet(dialog: Dialog) {
        val bottomSheet = dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)!!
        val behavior = BottomSheetBehavior.from(bottomSheet)
        // The sheet may grow to the screen height minus 88.dp, and it opens fully expanded rather
        // than at its peek height.
        behavior.maxHeight = screenHeight() - 88.dp
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.addBottomSheetCallback(SheetCallback(behavior))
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
        // onStart runs on every start, so a sheet left open while the app goes to the background
        // and returns logs a display again.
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
            // An existing fragment with this tag is returned as it is, so a second call adds no
            // duplicate and campaignPopup does not replace the popup already shown.
            return fragmentManager.findFragmentByTag(TAG) ?: CampaignBottomSheetFragment().also {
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

        private const val TAG = "CampaignBottomSheetFragment"
    }
}
