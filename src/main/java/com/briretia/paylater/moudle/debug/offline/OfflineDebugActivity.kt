/*
 * Builds the debug menu at run time: each label and screen pair in the list becomes a button
 * appended to the layout's root, after whatever the layout already holds, and a tap opens that
 * screen as a new activity.
 */
package com.briretia.paylater.moudle.debug.offline

import android.content.Intent
import android.widget.Button
import com.briretia.commonbiz.R
import com.briretia.paylater.moudle.debug.DebugActivity
import com.briretia.paylater.moudle.debug.OfflineWebPackageVersionSettingActivity
import com.briretia.paylater.weboffline.OfflineDebugViewModel
import app.paylater.binding.ActivityOfflineDebugBinding

/**
 * The debug entry settings opens (twenty taps on the version): the offline package version setting
 * and the debug tools.
 */
class OfflineDebugActivity : OfflineDebugBaseActivity() {
    lateinit var offlineDebugViewModel: OfflineDebugViewModel

    override fun getLayoutId(): Int = R.layout.activity_offline_debug

    override fun initViewBinding(binding: ActivityOfflineDebugBinding) {
        for ((text, screen) in listOf(
            "Offline package version" to OfflineWebPackageVersionSettingActivity::class.java,
            "Debug tools" to DebugActivity::class.java,
        )) {
            // The layout's root must be a ViewGroup, or this cast throws.
            binding.root.let { it as android.view.ViewGroup }.addView(Button(this).apply {
                // Inside apply, this.text is the button's text, while plain text is the loop's
                // label.
                this.text = text
                setOnClickListener { startActivity(Intent(this@OfflineDebugActivity, screen)) }
            })
        }
    }
}
