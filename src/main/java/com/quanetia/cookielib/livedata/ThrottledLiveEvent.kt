/*
 * Event channel that posts a click only when intervalMs has passed since the last posted one,
 * returning silently otherwise.
 */
package com.quanetia.cookielib.livedata

import com.quanetia.cookielib.LogUtils

open class ThrottledLiveEvent<T>: BaseLiveEvent<T>() {

    private var intervalMs = 360
    private var lastClickTime: Long = 0


    @JvmOverloads
    fun clickValue(value: T? = null) {
        LogUtils.logDebugCallerText("LiveClick:$lastClickTime")
        // 距上次点击不足 intervalMs 时忽略本次点击
        if (lastClickTime > System.currentTimeMillis() || lastClickTime + intervalMs <= System.currentTimeMillis()) {
            // Reached when elapsed time is at least intervalMs or the clock went back; with 360,
            // last 1000, now 1359 drops and 1360 posts.
            lastClickTime = System.currentTimeMillis()
            postEvent(value as T)
        } else {
            return
        }
    }

    fun setIntervalMs(intervalMs: Int):ThrottledLiveEvent<T> {
            this.intervalMs = intervalMs
        return  this
    }
}
