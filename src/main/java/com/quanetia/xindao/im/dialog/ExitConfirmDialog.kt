/*
 * Shows an exit confirmation and reports the choice to onHandle as a code: 0 exit, 1 keep, 2
 * later. Each button calls the callback first and then dismisses the dialog.
 */
package com.quanetia.xindao.im.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.quanetia.xindao.im.R

class ExitConfirmDialog(
    context: Context,
    private val role: Int = 0,
    private val onHandle: (n: Int) -> Unit,
) : Dialog(context, R.style.BaseMdrDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mdr_im_dialog_exit)

        findViewById<TextView>(R.id.btn_exit_later).apply {
            // Only roles 1 and 2 show the later button; the default 0 and any other value hide it.
            visibility = when (role) {
                ROLE_MEMBER, ROLE_ALLOW_JOIN -> {
                    View.VISIBLE
                }
                else -> View.GONE
            }
            // Role 2 dims the button to 0.6 alpha and swaps its label, while role 1 keeps full
            // opacity and the default label.
            alpha = if (role == ROLE_ALLOW_JOIN) {
                0.6f
            } else 1.0f
            text = if (role == ROLE_ALLOW_JOIN) {
                "关闭倒计时中"
            } else "10分钟后关闭"
        }

        findViewById<View>(R.id.btn_exit).setOnClickListener { onExitClick() }
        findViewById<View>(R.id.btn_exit_later).setOnClickListener { onLaterClick() }
        findViewById<View>(R.id.btn_keep).setOnClickListener { onKeepClick() }

    }

    private fun onExitClick() {
        onHandle.invoke(0)
        dismiss()
    }

    private fun onLaterClick() {
        onHandle.invoke(2)
        dismiss()
    }

    private fun onKeepClick() {
        onHandle.invoke(1)
        dismiss()
    }

    companion object {
        private const val ROLE_MEMBER = 1
        private const val ROLE_ALLOW_JOIN = 2
    }
}
