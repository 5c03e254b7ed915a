/*
 * Runs as a foreground service that shows one ongoing, low-importance notification. start() sends
 * the start command, and onStartCommand posts the notification each time it runs.
 */
package com.quanetia.xindao.rtc

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder

/**
 * Keeps the app in the foreground while the user is in an island room, so the room's voice goes on
 * when the screen is left.
 */
class RtcForegroundService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // From Android O a notification needs a channel, so the channel is created first; creating
        // it again on later starts is allowed. The builder is then tied to that channel.
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(NotificationManager::class.java)
            manager.createNotificationChannel(NotificationChannel(CHANNEL, "浮岛", NotificationManager.IMPORTANCE_LOW))
            Notification.Builder(this, CHANNEL)
        } else {
            @Suppress("DEPRECATION") Notification.Builder(this)
        }
        val notification = builder.setContentTitle("你正在浮岛中")
            .setSmallIcon(applicationInfo.icon)
            .setOngoing(true)
            .build()
        // After startForegroundService, the service must call startForeground soon or the system
        // stops it. The fixed id means repeated starts replace one notification.
        startForeground(NOTIFICATION_ID, notification)
        // START_STICKY asks the system to recreate the service after killing it, possibly with a
        // null intent, which this method never reads.
        return START_STICKY
    }

    companion object {
        private const val CHANNEL = "rtc_room"
        private const val NOTIFICATION_ID = 1001

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, RtcForegroundService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }
    }
}
