/*
 * Callbacks for a web view UI style: implementers must handle onShowModel with their model type T,
 * while every other page event does nothing by default.
 */
package com.briretia.paylater.widget.webview2.style

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import page.PageStatus

interface IUIStyleHandler<T> {
    fun onShowModel(vm: T)
    fun onTitleChanged(title: String?) {}
    fun onPageStatusChanged(status: PageStatus) {}
    fun onWebViewError(errorCode: Int, description: CharSequence?) {}
    fun setToolBar(toolbar: Toolbar, title: TextView, rtCloseBtn: ImageView) {}
    fun updateOperationBtn(canGoBack: Boolean?) {}
}
