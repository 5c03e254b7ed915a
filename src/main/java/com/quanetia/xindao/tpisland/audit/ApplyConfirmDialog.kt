/*
 * Shows a confirm dialog with a tickable option: tapping the content text toggles a check image,
 * the left button closes, and the right button passes the tick state to onConfirm, then closes.
 */
package com.quanetia.xindao.tpisland.audit

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quanetia.ui.bindClick
import com.quanetia.xindao.tpisland.R

class ApplyConfirmDialog(context: Context, private val onConfirm: ((check: Boolean) -> Unit)? = null) :
    Dialog(context, R.style.BaseMdrDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mdr_topicisland_dialog_applyconfirm)
        findViewById<TextView>(R.id.tv_content).bindClick {
            // The ImageView's isSelected flag is the only record of the tick; the image is swapped
            // based on the old value, then the flag flips.
            findViewById<ImageView>(R.id.iv_check).apply {
                if (isSelected) {
                    setImageResource(R.drawable.ic_share_group_unchoosen)
                } else {
                    setImageResource(R.drawable.ic_share_group_chosen)
                }
                isSelected = !isSelected
            }
        }
        findViewById<TextView>(R.id.btn_left).bindClick {
            dismiss()
        }
        findViewById<TextView>(R.id.btn_right).bindClick {
            // Reads that flag, so it is false unless the text was tapped an odd number of times.
            onConfirm?.invoke(findViewById<ImageView>(R.id.iv_check).isSelected)
            dismiss()
        }
    }
}
