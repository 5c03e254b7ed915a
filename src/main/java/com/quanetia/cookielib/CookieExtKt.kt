package com.quanetia.cookielib

import android.app.Application
import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.quanetia.cookielib.livedata.LiveEventObservable

// Top-level forms of the app-wide helpers, each passing on to the implementation named in it.

fun appContext(): Context = DeviceUtils.getAppContext()

fun getApplication(): Application = DeviceUtils.getApp()

fun runMainThread(block: () -> Unit) = DeviceUtils.runOnMain(block)

fun logDebugCaller(message: String) = LogUtils.logDebugCaller(message)

fun logError(tag: String, message: String) = LogUtils.logError(tag, message)

fun logThrowable(t: Throwable) = LogUtils.logThrowable(t)

/** The activity behind [context]; throws if it is in none. */
fun scanForActivity(context: Context): FragmentActivity =
    CommonUtils.findFragmentActivity(context) ?: throw IllegalStateException("no activity in $context")

fun String?.toIntSafely(): Int = NumberUtils.parseIntOrZero(this)

fun String?.parseInt(): Int = NumberUtils.parseIntOrZero(this)

fun String?.parseInt(default: Int): Int = NumberUtils.parseIntOrDefault(this, default)

fun String?.toIntOrDefault(default: Int = 0): Int = NumberUtils.parseIntOrDefault(this, default)

fun String?.parseIntOrDefault(default: Int): Int = NumberUtils.parseIntOrDefault(this, default)

fun Int?.orZero(): Int = this ?: 0

/** The colour written as "#RRGGBB" or "#AARRGGBB"; [default] when absent or malformed. */
fun String?.parseColor(default: Int = 0): Int =
    if (isNullOrEmpty()) default else try { Color.parseColor(this) } catch (e: IllegalArgumentException) { default }

@Suppress("UNCHECKED_CAST")
fun <V : View> inflate2(layoutId: Int, context: Context? = null): V = layoutId.inflate(context) as V

@JvmName("inflate2Layout")
@Suppress("UNCHECKED_CAST")
fun <V : View> Int.inflate2(context: Context? = null): V = inflate(context) as V

fun <T : ViewModel> ViewModelStoreOwner.viewModelOf(clazz: Class<T>): T = obtainViewModel(clazz)

fun <T : ViewModel> ViewModelStoreOwner.provideViewModel(clazz: Class<T>): T = obtainViewModel(clazz)

fun <T : ViewModel> ViewModelStoreOwner.getViewModel(clazz: Class<T>): T = obtainViewModel(clazz)

fun <T> observeChanges(owner: LifecycleOwner, live: LiveEventObservable<T>, block: (T) -> Unit) =
    owner.observe(live, block)

fun <T> LifecycleOwner.observeChanges(live: LiveEventObservable<T>, observer: Observer<in T>) =
    live.observe(this, observer)

fun <T, L : List<T>> LifecycleOwner.observeList(live: LiveEventObservable<L>, observer: Observer<in L>) =
    live.observe(this, observer)

/** Whether both times fall on the same day; false when either is missing. */
fun isSameDay(first: Long?, second: Long?): Boolean =
    first != null && second != null && DateUtils.isSameDay(first, second)

@JvmName("isSameDayAs")
fun Long?.isSameDay(other: Long?): Boolean = isSameDay(this, other)

/** Runs [action] on the main thread after [delayMs]. */
fun postDelayed(action: Runnable, delayMs: Long) = DeviceUtils.postDelayed(action, delayMs.toInt())
