package com.quanetia.ui

import android.app.Activity
import android.os.SystemClock
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.quanetia.util.ActivityUtils

/** Makes [block] this view's click listener. */
fun <T : View> T.bindClick(block: (T) -> Unit) = setOnClickListener { block(this) }

// Other names under which the code calls bindClick.

fun <T : View> T.onClick(block: (T) -> Unit) = bindClick(block)

infix fun <T : View> T.click(block: (T) -> Unit) = bindClick(block)

fun <T : View> T.clicks(block: (T) -> Unit) = bindClick(block)

fun <T : View> T.setOnClick(block: (T) -> Unit) = bindClick(block)

/** A click listener that lets one tap through per [time] milliseconds. */
fun <T : View> T.clickWithTrigger(time: Long = 600, block: (T) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= time) {
            last = now
            block(this)
        }
    }
}

/** Whether this screen or controller still takes clicks: it is not destroyed. */
fun LifecycleOwner?.canClick(): Boolean = ViewClickBinder.isAvailable(this)

fun Activity?.isAlive(): Boolean = this != null && ActivityUtils.isAlive(this)

fun Fragment?.isAlive(): Boolean = this != null && isAdded && activity.isAlive()

/** The same helpers in the form the code calls them without a receiver. */
object ClickBinder {

    fun <T : View> click(view: T, block: (T) -> Unit) = view.bindClick(block)

    fun <T : View> onClick(view: T, block: (T) -> Unit) = view.bindClick(block)

    fun <T : View> clicks(view: T, block: (T) -> Unit) = view.bindClick(block)

    fun canClick(owner: LifecycleOwner?) = owner.canClick()

    fun isAlive(owner: Any?): Boolean = when (owner) {
        is Fragment -> owner.isAlive()
        is Activity -> owner.isAlive()
        else -> ViewClickBinder.isAvailable(owner as? LifecycleOwner)
    }
}

fun <T : View> T.bind(block: (T) -> Unit) = bindClick(block)

@JvmName("bindView")
fun <T : View> bind(view: T, block: (T) -> Unit) = view.bindClick(block)
