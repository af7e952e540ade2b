package web

import androidx.fragment.app.Fragment
import com.briretia.paylater.widget.webview.common.AbstractWebFragment
import com.briretia.paylater.widget.webview.ui.WebViewFragment

/** Makes the fragment that shows the web page of the given arguments. */
object WebFragmentFactory {
    fun newInstance(args: AbstractWebFragment.Companion.Arguments): Fragment = WebViewFragment.newInstance(args)
}
