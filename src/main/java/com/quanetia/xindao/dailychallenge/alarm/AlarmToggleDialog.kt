/*
 * A plain dialog with two buttons. Cancel only dismisses. Abort dismisses and then records a
 * tracking event.
 */
package com.quanetia.xindao.dailychallenge.alarm

import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.route.util.trackEvent

/**
 * Des: 闹钟-放弃挑战提示框
 */
class AlarmToggleDialog(private val act: FragmentActivity, private val type: Int = 1) :
    Dialog(act, R.style.BaseMdrDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById calls below, or they would find no
        // buttons.
        super.setContentView(R.layout.mdr_dailychallenge_dialog_alarm_toggle)

        findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }

        // The dialog is dismissed before the event is tracked, so tracking never delays closing
        // it.
        findViewById<Button>(R.id.btn_abort).setOnClickListener {
            dismiss()
            trackEvent("DK0049")
        }
    }
}
