package com.quanetia.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat

/** Whether the user lets this app post notifications. */
fun Context.areNotificationsEnabled(): Boolean = NotificationManagerCompat.from(this).areNotificationsEnabled()

/** Opens the app's notification settings when notifications are off; a null activity does nothing. */
fun Activity?.ensureNotificationsEnabled() {
    if (this == null || areNotificationsEnabled()) return
    startActivity(
        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
    )
}
