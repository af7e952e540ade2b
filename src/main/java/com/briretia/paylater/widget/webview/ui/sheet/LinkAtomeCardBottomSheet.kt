/*
 * Shows a bottom sheet whose three lines of text each have one phrase set in bold. Its button
 * records an analytics event, opens the card status route through the Flutter navigator and
 * dismisses the sheet. A fragment-tag check keeps only one instance on a given fragment manager.
 */
package com.briretia.paylater.widget.webview.ui.sheet

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.briretia.commonbiz.R
import com.briretia.commonbiz.flutter.FlutterPageNavigator
import com.briretia.core.analytics.Analytics
import com.briretia.core.utils.ResourceUtils.getString as getResString
import com.briretia.core.utils.loadTypeface as getTypeface
import com.briretia.core.utils.setThrottleClickListener as setDebouncedClick
import com.briretia.paylater.widget.TypefaceSpan
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.paylater.binding.DialogLinkAtomeCardBinding as LinkAtomeCardSheetBinding
import proto.ActionOuterClass
import route.RouteRequest

class LinkAtomeCardBottomSheet : BottomSheetDialogFragment() {

    companion object {
        fun show(fragmentManager: FragmentManager) {
            // The same tag is passed to show below, so this lookup finds an existing sheet and
            // repeated calls don't stack a second one.
            if (fragmentManager.findFragmentByTag("LinkAtomeCardBottomSheet") != null) {
                return
            }
            val dialog = LinkAtomeCardBottomSheet()
            dialog.show(fragmentManager, "LinkAtomeCardBottomSheet")
        }
    }

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var dataBinding: LinkAtomeCardSheetBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog is built, or the theme is not
        // applied.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dataBinding = LinkAtomeCardSheetBinding.inflate(inflater, container, false)
        return dataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dataBinding.leadingText1.text =
            createSpannedText(getResString(R.string.web_link_atome_card_leading1), getResString(R.string.web_atome_card_details))
        dataBinding.leadingText2.text =
            createSpannedText(getResString(R.string.web_link_atome_card_leading2), getResString(R.string.web_payment_options))
        dataBinding.leadingText3.text =
            createSpannedText(getResString(R.string.web_link_atome_card_leading3), getResString(R.string.web_add_your_card_details))
        // The debounced listener ignores rapid repeat taps. Tracking runs before navigation, and
        // dismissAllowingStateLoss avoids an exception if state was already saved.
        dataBinding.checkCardButton.setDebouncedClick {
            Analytics.track(ActionOuterClass.Action.CheckMyCardClick)
            FlutterPageNavigator().navigate(
                RouteRequest.RouteRequestBuilder()
                    .path("/path/card/card_status")
                    .build()
            )
            dismissAllowingStateLoss()
        }
    }

    /**
     * Bolds only the first occurrence of content within text. Example: text "Open payment options
     * now" with content "payment options" gives startIndex 5 and endIndex 5 + 15 = 20. If content
     * is absent, indexOf returns -1 and the text stays plain.
     */
    private fun createSpannedText(text: String, content: String): CharSequence {
        val bold = requireContext().getTypeface("bold")
        return SpannableStringBuilder(text).apply {
            val startIndex: Int = text.indexOf(content)
            if (startIndex > -1) {
                val endIndex: Int = startIndex + content.length
                setSpan(
                    TypefaceSpan(bold),
                    startIndex,
                    endIndex,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
    }
}
