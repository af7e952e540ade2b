package com.briretia.paylater.widget.webview.ui

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils

/** Opens the chooser a page asked for over the top screen; the picked files go to [callback]. */
class FileChooserLauncher(
    private val callback: ValueCallback<Array<Uri>>,
    private val params: WebChromeClient.FileChooserParams
) {
    /** False when there is no screen to open the chooser over; the page then gets no files. */
    fun launch(): Boolean {
        val activity = ActivityUtils.getTopActivity() as? FragmentActivity ?: return false
        val fragment = FileChooserFragment()
        fragment.callback = callback
        fragment.chooserIntent = params.createIntent()
        activity.supportFragmentManager.beginTransaction().add(fragment, "FileChooserFragment").commitAllowingStateLoss()
        return true
    }
}
