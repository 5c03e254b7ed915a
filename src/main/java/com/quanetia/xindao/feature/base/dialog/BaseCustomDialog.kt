/*
 * Provides a dialog frame whose content view, confirm label and confirm action come from a
 * subclass through three abstract methods; onCreate inflates the shared layout, inserts the
 * subclass view and wires the buttons.
 */
package com.quanetia.xindao.feature.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.quanetia.ui.setLifecycleClickListener
import com.quanetia.xindao.general.R

/**
 * 可在内容区域自定义布局的dialog
 */
abstract class BaseCustomDialog(
        context: Context
) : Dialog(context, R.style.BaseMdrDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_custom)

        // createContentView is called on each onCreate and the result is added as a child, so it
        // must return a view that has no parent yet.
        findViewById<FrameLayout>(R.id.content).addView(
                createContentView()
        )
        findViewById<TextView>(R.id.confirm).text = getConfirmText()

        findViewById<TextView>(R.id.confirm).setLifecycleClickListener {
            // onConfirm runs before dismiss, while the dialog is still showing.
            onConfirm()
            dismiss()
        }

        // Unlike dismiss on confirm, cancel also fires any cancel listener.
        findViewById<ImageView>(R.id.close).setLifecycleClickListener {
            cancel()
        }
    }

    abstract fun createContentView(): View

    abstract fun getConfirmText(): String

    abstract fun onConfirm()
}
