/*
 * Shows toasts through Toaster, which init sets up with a custom layout and centered gravity.
 * Every public show, toast and postToast alias ends in showText. showText drops debug text, empty
 * text, and any repeat of the last shown text within TOAST_TIME, then hands the text to the main
 * thread. lastTime and lastText are shared across all callers.
 */
package com.quanetia.util

import android.app.Application
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.widget.Toast
import androidx.annotation.StringRes
import com.hjq.toast.Toaster
import com.quanetia.cookielib.DeviceUtils

object ToastUtils {
    /**
     * elapsedRealtime in ms of the last toast actually shown.
     */
    private var lastTime: Long = 0
    private var lastText: String? = null
    fun init(context: Application) {
        Toaster.init(context)
        Toaster.setView(R.layout.toast_styleable_layout)
        Toaster.setGravity(Gravity.CENTER, 0, 0)
    }

    fun setGravity(gravity: Int, offset: Int) {
        // The x offset is fixed at 0; offset moves the toast vertically.
        Toaster.setGravity(gravity, 0, offset)
    }

    fun showResource(@StringRes stringId: Int) {
        showText(DeviceUtils.getString(stringId))
    }

    fun showText(text: String?, isDebug: Boolean = false) {
        if (isDebug) {
            // Debug text is never displayed, so showDebug and toastDebug show nothing.
            return
        }
        if (TextUtils.isEmpty(text)) {
            return
        }
        val current = SystemClock.elapsedRealtime()
        // Example: "Saved" shown at 1000 ms and "Saved" again at 2500 ms gives 1500 < 2000, so it
        // is dropped without updating lastTime, while "Error" at 2500 ms is shown.
        if (current - lastTime < TOAST_TIME) {
            //小于2秒钟，并且内容也一样，不需要显示toast
            if (lastText == text) {
                return
            }
        }
        lastTime = current
        lastText = text
        // text is non-null here because isEmpty returns true for null.
        postToast(text!!, Toast.LENGTH_SHORT)
    }

    // Other names under which the code calls showText / showResource.
    fun showToast(text: String?) = showText(text)

    fun show(text: String?, isDebug: Boolean = false) = showText(text, isDebug)

    fun show(@StringRes stringId: Int) = showResource(stringId)

    fun showShort(text: String?) = showText(text)

    /**
     * This one-argument overload routes through showText; the private two-argument postToast does
     * the display.
     */
    fun postToast(text: String?) = showText(text)

    fun showDebug(text: String?) {
        showText(text, true)
    }

    private const val TOAST_TIME: Long = 2000

    private fun postToast(text: String, duration: Int) {
        // The duration argument is not forwarded to Toaster.show.
        DeviceUtils.runOnMain { Toaster.show(text) }
    }

    // Other names under which the code shows a toast.

    fun toast(text: String?) = showText(text)

    fun toastText(text: String?) = showText(text)

    fun toastMsg(text: String?) = showText(text)

    fun toastError(text: String?) = showText(text)

    fun toastDebug(text: String?) = showDebug(text)
}
