package com.briretia.paylater.challenge.task

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.briretia.commonbiz.flutter.FlutterPageNavigator
import route.RouteRequest

/**
 * Holds a task's Flutter page ("path", shown in the "ui" style) over the hosting screen: the page
 * opens through the Flutter host when the fragment is added; the hosting screen removes the
 * fragment with the fragment result "FlutterTaskFragment".
 */
class FlutterTaskFragment : Fragment() {

    companion object {
        fun newInstance(path: String, ui: String): FlutterTaskFragment =
            FlutterTaskFragment().apply { arguments = bundleOf("path" to path, "ui" to ui) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parentFragmentManager.setFragmentResultListener("FlutterTaskFragment", this) { _, _ ->
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
        if (savedInstanceState == null) {
            val args = requireArguments()
            FlutterPageNavigator().navigate(
                RouteRequest.RouteRequestBuilder()
                    .path(args.getString("path").orEmpty())
                    .param("ui", args.getString("ui").orEmpty())
                    .build()
            )
        }
    }
}
