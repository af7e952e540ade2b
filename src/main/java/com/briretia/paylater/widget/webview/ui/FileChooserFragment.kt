package com.briretia.paylater.widget.webview.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.Utils
import java.io.File

/**
 * Host of the web page's file chooser: opens [chooserIntent] once added, gives the files picked
 * (or null when cancelled) to [callback], and removes itself. Photos taken for a chooser are kept
 * in the cache folder "file_chooser".
 */
class FileChooserFragment : Fragment() {

    var callback: ValueCallback<Array<Uri>>? = null
    var chooserIntent: Intent? = null

    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        callback?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(result.resultCode, result.data))
        callback = null
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = chooserIntent
        if (intent == null) {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        } else {
            launcher.launch(intent)
        }
    }

    companion object {
        /** Empties the folder of earlier chooser photos, before any page can open a chooser. */
        fun prepare() {
            File(Utils.getApp().cacheDir, "file_chooser").deleteRecursively()
        }
    }
}
