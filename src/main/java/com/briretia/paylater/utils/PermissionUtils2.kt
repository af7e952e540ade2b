package com.briretia.paylater.utils

import android.content.Context
import androidx.core.app.NotificationManagerCompat

object PermissionUtils2 {
    /** Whether the user lets this app post notifications. */
    fun areNotificationsEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()
}
