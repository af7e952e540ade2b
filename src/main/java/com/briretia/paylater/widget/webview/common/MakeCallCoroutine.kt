/*
 * Opens the phone dialer with the map's "number" value in a tel URI, without placing the call.
 */
package com.briretia.paylater.widget.webview.common

import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.ActivityUtils

internal suspend fun makeCall(value: HashMap<*, *>) {
    val uri = Uri.parse("tel: ${value["number"]}")
    val intent = Intent(Intent.ACTION_DIAL, uri)
    // FLAG_ACTIVITY_NEW_TASK lets the dialer start even from a context that is not an Activity.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    ActivityUtils.startActivity(intent)
}
