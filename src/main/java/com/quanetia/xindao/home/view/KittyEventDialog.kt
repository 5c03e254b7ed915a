/*
 * A dialog that shows the given content. Tapping its background image cancels the dialog and then
 * runs onConfirm, if one was given.
 */
package com.quanetia.xindao.home.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quanetia.xindao.home.R

class KittyEventDialog(
    context: Context,
    private val content: CharSequence = "",
    private val onConfirm: (() -> Unit)? = null
) :
    Dialog(context, R.style.BaseMdrDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        super.setContentView(R.layout.dialog_kitty_event)
        findViewById<TextView>(R.id.dialog_content).text = content
        findViewById<ImageView>(R.id.dialog_background).setOnClickListener {
            dismissAndConfirm(it)
        }
    }

    private fun dismissAndConfirm(it: View) {
        // cancel runs first, so the callback always runs after the dialog has been cancelled.
        cancel()
        onConfirm?.invoke()
    }
}
