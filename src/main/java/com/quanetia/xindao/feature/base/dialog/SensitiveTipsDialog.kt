package com.quanetia.xindao.feature.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.quanetia.xindao.general.R

/**
 * @Description: 敏感词弹窗
 */
class SensitiveTipsDialog(context: Context) : Dialog(context, R.style.BaseMdrDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_sensitive_tips)

        findViewById<TextView>(R.id.btn_confirm)
            .setOnClickListener {
                // This uses cancel rather than dismiss, so any cancel listener the caller sets
                // also runs when the user confirms the sensitive word tip.
                cancel()
            }
    }
}
