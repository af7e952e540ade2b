/*
 * Bottom-sheet dialog that asks the user whether to allow a location permission request, with its
 * texts taken from a UIConfig. The companion show() sets that config on a new instance and shows
 * it under a fixed tag. The allow and cancel buttons each track analytics, publish a fragment
 * result under "KEY_REQUIRE_RESULT" carrying two booleans, and dismiss. Back press or an outside
 * touch goes through onCancel instead, which tracks a cancel but publishes no result.
 */
package com.briretia.commonbiz.widget

import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import com.briretia.commonbiz.R
import com.briretia.core.analytics.Analytics
import com.briretia.core.utils.setFontStyle as setTextStyle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.paylater.binding.DialogRequestLocationPermissionBinding as FragmentPermissionDialogBinding
import proto.ActionOuterClass
import timber.log.Timber

class RequestLocationPermissionDialog : BottomSheetDialogFragment() {

    /**
     * Set only by show(); when null, the layout's default texts stay and analytics receives a null
     * title.
     */
    private var uiConfig: UIConfig? = null

    /**
     * Assigned in onCreateView, which runs before onViewCreated calls initViews.
     */
    private lateinit var dataBinding: FragmentPermissionDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied in onCreate, before the dialog is built, so the bottom-sheet theme takes effect.
        setStyle(
            DialogFragment.STYLE_NORMAL,
            R.style.CustomBottomSheetDialogTheme
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dataBinding = FragmentPermissionDialogBinding.inflate(inflater, container, false)
        return dataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onStart() {
        super.onStart()
        // onStart can run again when the app returns to the foreground, so the display event may
        // be tracked more than once per dialog.
        Analytics.track(
            ActionOuterClass.Action.HalfScreenDialogDisplay,
            params = mapOf(
                "message" to uiConfig?.title,
            )
        )
    }

    /**
     * Dismissing through the buttons does not call onCancel, so each button tracks its own event
     * and this one covers back press and outside touch.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        Analytics.track(
            ActionOuterClass.Action.HalfScreenDialogCancel,
            params = mapOf(
                "message" to uiConfig?.title,
            )
        )
    }

    private fun initViews() {
        dataBinding.tvAllow.setTextStyle("bold")
        dataBinding.tvCancel.setTextStyle("regular")
        dataBinding.tvTitle.setTextStyle("bold")
        dataBinding.tvDesc.setTextStyle("regular")
        dataBinding.tvAllow.setOnClickListener {
            Analytics.track(
                ActionOuterClass.Action.HalfScreenDialogConfirm,
                params = mapOf(
                    "message" to uiConfig?.title,
                    "buttonName" to uiConfig?.positiveButton
                )
            )
            // Both flags are true here and both false on cancel; whoever listens on this key gets
            // the choice this way.
            setFragmentResult("KEY_REQUIRE_RESULT", bundleOf("permissionResult" to true, "isAllowRequestLocationPermission" to true))
            dismissAllowingStateLoss()
        }
        dataBinding.tvCancel.setOnClickListener {
            Analytics.track(
                ActionOuterClass.Action.HalfScreenDialogCancel,
                params = mapOf(
                    "message" to uiConfig?.title,
                )
            )
            setFragmentResult("KEY_REQUIRE_RESULT", bundleOf("permissionResult" to false, "isAllowRequestLocationPermission" to false))
            dismissAllowingStateLoss()
        }
        // Texts and the top bar are applied only when a config was given.
        uiConfig?.run {
            dataBinding.tvAllow.text = positiveButton
            dataBinding.tvCancel.text = negativeButton
            dataBinding.tvTitle.text = title
            dataBinding.tvDesc.text = desc
            dataBinding.topBar.visibility = if (topBarVisible) View.VISIBLE else View.GONE

            // The logo string is used as a URI; without one, ivLogo keeps its layout image.
            logo?.let {
                dataBinding.ivLogo.setImageURI(Uri.parse(logo))
            }
        }
    }

    companion object {
        fun show(
            fragmentManager: FragmentManager,
            config: UIConfig?
        ) {
            // Exceptions from showing, such as a fragment transaction after state is saved, are
            // logged rather than thrown.
            try {
                val popup = fragmentManager
                    .findFragmentByTag("RequestLocationPermissionDialog")
                // A dialog already registered under this tag makes the call a no-op, so repeated
                // calls don't stack sheets.
                if (popup != null) return

                RequestLocationPermissionDialog().also {
                    it.uiConfig = config
                }.show(fragmentManager, "RequestLocationPermissionDialog")
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }
}
