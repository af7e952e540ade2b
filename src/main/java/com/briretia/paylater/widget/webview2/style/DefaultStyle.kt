/*
 * Gives the built-in UI a standard toolbar: after forwarding through super, it sets the black back
 * arrow, shows the close button and makes the navigation icon always trigger a back press.
 */
package com.briretia.paylater.widget.webview2.style

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.briretia.commonbiz.R
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.utils.visible as show
import com.briretia.paylater.widget.webview2.IWebView

open class DefaultStyle(
    iWebView: IWebView
) : BuildInUIStyleHandler(iWebView) {
    override fun setToolBar(toolbar: Toolbar, title: TextView, rtCloseBtn: ImageView) {
        super.setToolBar(toolbar, title, rtCloseBtn)
        toolbar.setNavigationIcon(ResourceUtils.getDrawable(R.drawable.ic_back_black))
        rtCloseBtn.show()
        toolbar.setNavigationOnClickListener {
            binding.activity.onBackPressed()
        }
    }
}
