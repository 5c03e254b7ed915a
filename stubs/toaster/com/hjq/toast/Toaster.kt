// Stand-in for Toaster (com.hjq.toast.Toaster, getActivity/Toaster), which Maven Central does not
// serve: shows texts as framework Toasts with the configured layout and gravity.
package com.hjq.toast

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

object Toaster {

    private var application: Application? = null
    private var layoutId = 0
    private var gravity = -1
    private var xOffset = 0
    private var yOffset = 0
    private var current: Toast? = null

    @JvmStatic
    fun init(application: Application) {
        this.application = application
    }

    /** The layout of every toast; its text goes to the TextView with id android:id/message. */
    @JvmStatic
    fun setView(layoutId: Int) {
        this.layoutId = layoutId
    }

    @JvmStatic
    fun setGravity(gravity: Int, xOffset: Int, yOffset: Int) {
        this.gravity = gravity
        this.xOffset = xOffset
        this.yOffset = yOffset
    }

    /** Shows [text], replacing the toast shown before. Call on the main thread. */
    @JvmStatic
    fun show(text: CharSequence?) {
        val app = application ?: throw IllegalStateException("Toaster.init was not called")
        current?.cancel()
        val toast = if (layoutId != 0) {
            val view = LayoutInflater.from(app).inflate(layoutId, null)
            messageView(view)?.text = text
            @Suppress("DEPRECATION")
            Toast(app).apply {
                this.view = view
                duration = if ((text?.length ?: 0) > 20) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
            }
        } else {
            Toast.makeText(app, text, Toast.LENGTH_SHORT)
        }
        if (gravity != -1) toast.setGravity(gravity, xOffset, yOffset)
        current = toast
        toast.show()
    }

    private fun messageView(view: View): TextView? =
        view.findViewById(android.R.id.message) ?: view as? TextView
}
