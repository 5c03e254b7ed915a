/*
 * Keeps the sleep-timer state in process memory and drives a single AlarmManager alarm for it.
 * startTimer records the duration and a launchTime stamp, then schedules a broadcast to
 * BgmReceiver that carries the stamp as launch_time. stopTimer clears the state and cancels that
 * same broadcast.
 */
package com.quanetia.xindao.bgmusic.dialog

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.quanetia.xindao.bgmusic.BgmReceiver

/**
 * 定时关闭背景音：到时由 AlarmManager 把 ACTION_MUSIC_MUTE 发给 BgmReceiver，
 * launchTime 标记本次定时，旧的定时到点时不再生效
 */
object SleepTimerSettings {

    private const val ACTION_MUTE = "com.quanetia.xindao.ACTION_MUSIC_MUTE"

    // 定时时长（分钟）
    var minutes: Int = 20

    // 定时是否开启
    var timerActive: Boolean = false

    // 本次定时的开始时间
    var launchTime: Long = 0L

    fun startTimer(context: Context, minutes: Int) {
        this.minutes = minutes
        // This must run before pendingIntent(), which copies launchTime into the launch_time
        // extra. It is wall-clock time, while the alarm itself runs on the boot clock.
        launchTime = System.currentTimeMillis()
        timerActive = true
        val alarm = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Fires minutes × 60,000 ms from now on the elapsed-realtime clock and wakes the device;
        // 20 gives 1,200,000 ms. Setting an alarm with an equal PendingIntent replaces the earlier
        // one.
        alarm.set(
            AlarmManager.ELAPSED_REALTIME_WAKEUP,
            SystemClock.elapsedRealtime() + minutes * 60_000L,
            pendingIntent(context)
        )
    }

    fun stopTimer(context: Context) {
        timerActive = false
        launchTime = 0L
        val alarm = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Extras are not part of PendingIntent matching, so this intent still matches the
        // scheduled one even though launch_time is now 0.
        alarm.cancel(pendingIntent(context))
    }

    private fun pendingIntent(context: Context): PendingIntent {
        val intent = Intent(context, BgmReceiver::class.java)
            .setAction(ACTION_MUTE)
            .putExtra("launch_time", launchTime)
        // Request code 0 and the fixed action make every call resolve to the same PendingIntent.
        // FLAG_UPDATE_CURRENT overwrites its launch_time with the current value.
        return PendingIntent.getBroadcast(
            context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
