/*
 * Shows a purchase confirmation for a single RechargeItemBean, displaying its icon and a title
 * built from its number. Both buttons cancel the dialog; only the right one then passes the same
 * item to onConfirm.
 */
package com.quanetia.xindao.visualize.recharge

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.quanetia.xindao.entity.recharge.RechargeItemBean
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.visualize.R
import com.ruffian.library.widget.RTextView

/**
 * onConfirm defaults to null, in which case the right button just closes the dialog.
 */
class RechargeConfirmDialog(
    context: Context,
    private val item: RechargeItemBean,
    private val onConfirm: ((item: RechargeItemBean) -> Unit)? = null
) : Dialog(context, R.style.BaseMdrDialog) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mdr_visualize_dialog_buy_confirm)

        findViewById<ImageView>(R.id.iv_icon).loadImage(item.icon)
        findViewById<TextView>(R.id.tv_name).text = "确认购买绘卡颜料x${item.number}"

        findViewById<RTextView>(R.id.btn_left).setOnClickListener {
            cancel()
        }

        findViewById<TextView>(R.id.btn_right).setOnClickListener {
            // cancel() runs first, so any cancel listener fires before onConfirm gets the item.
            cancel()
            onConfirm?.invoke(item)
        }

    }
}
