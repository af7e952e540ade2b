package com.briretia.commonbiz.mvvm.base

import android.content.Context
import androidx.fragment.app.Fragment
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/** Base of the plain fragments that inflate and bind their own views. */
abstract class BaseFragment : Fragment() {
    override fun onAttach(context: Context) {
        // As Hilt's generated bases do: the component fills this fragment's @Inject fields.
        val activity = requireActivity()
        if (activity.application is GeneratedComponentManager<*>) {
            (ActivityComponentManager(activity).generatedComponent() as? MvvmBaseInjector)?.injectBaseFragment(this)
        }
        super.onAttach(context)
    }
}
