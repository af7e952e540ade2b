package com.briretia.paylater.widget.webview.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import java.io.Serializable

/**
 * Base of the web fragments: inflates the layout of [getLayoutId] into [binding], hands it to
 * [initViewBinding], and reads the page to open from the "arguments" entry of its arguments.
 */
abstract class AbstractWebFragment<B : ViewDataBinding> : Fragment() {

    lateinit var binding: B

    abstract fun getLayoutId(): Int

    open fun initViewBinding(binding: B) {}

    fun webArguments(): Arguments? = arguments?.getSerializable("arguments") as? Arguments

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        initViewBinding(binding)
        return binding.root
    }

    companion object {
        /** The page to open ([url]), how it is shown ([ui], e.g. TRANSPARENT), its style and title. */
        data class Arguments(
            val url: String,
            var ui: String? = null,
            val webStyle: String? = null,
            val title: String? = null
        ) : Serializable
    }
}
