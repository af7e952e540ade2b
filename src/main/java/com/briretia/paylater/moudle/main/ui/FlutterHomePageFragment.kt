package com.briretia.paylater.moudle.main.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import flutterbridge.TabHost
import flutterchannel.EventHandler

/**
 * A tab's Flutter page (its tab key in the "tab" argument): the Flutter host draws into this
 * fragment's view; once the view is there the tab screen gets the page's event channel.
 */
class FlutterHomePageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? TabHost)?.onEventHandlerReady(EventHandler())
    }

    companion object {
        fun newInstance(tab: String) = FlutterHomePageFragment().apply { arguments = bundleOf("tab" to tab) }
    }
}
