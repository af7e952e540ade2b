/*
 * Builds a pick intent over phone-number rows, then queries the picked row with a two-column
 * projection, so getString(0) is the display name and getString(1) is the number.
 */
package com.briretia.paylater.widget.webview.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.ContactsContract
import androidx.activity.result.contract.ActivityResultContract

/**
 * Lets the user pick a phone contact; the result is {"code": SUCCESS or CANCEL, "name",
 * "phoneNumber"}, read through [activity]'s content resolver.
 */
class PickContact(private val activity: Activity) : ActivityResultContract<Unit, Map<String, Any?>>() {

    override fun createIntent(context: Context, input: Unit): Intent =
        Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)

    override fun parseResult(resultCode: Int, intent: Intent?): Map<String, Any?> {
        val uri = intent?.data
        // A result other than OK, or an answer without a uri, counts as cancelled.
        if (resultCode != Activity.RESULT_OK || uri == null) return mapOf("code" to "CANCEL")
        val projection = arrayOf(
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER
        )
        // A null cursor, or one with no rows, falls through to CANCEL below. The use block closes
        // the cursor in every case, including the early return.
        activity.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                return mapOf("code" to "SUCCESS", "name" to cursor.getString(0), "phoneNumber" to cursor.getString(1))
            }
        }
        return mapOf("code" to "CANCEL")
    }
}
