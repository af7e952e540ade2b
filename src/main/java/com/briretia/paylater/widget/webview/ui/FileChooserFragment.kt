package com.briretia.paylater.widget.webview.ui

import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.Utils
import java.io.File

/**
 * Host of the web page's file chooser. Photos taken for a chooser are kept in the cache folder
 * "file_chooser".
 */
class FileChooserFragment : Fragment() {
    companion object {
        /** Empties the folder of earlier chooser photos, before any page can open a chooser. */
        fun prepare() {
            File(Utils.getApp().cacheDir, "file_chooser").deleteRecursively()
        }
    }
}
