/*
 * Shows the notice for a night talk that is on now: its time span and the names of its eggs,
 * parsed from the extras_data JSON. The OK button dismisses the dialog.
 */
package com.quanetia.xindao.nighttalk

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.quanetia.util.TimeUtils
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.nighttalk.NightTalkInfoBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment

/**
 * 夜谈开场: tells of the night talk that is on now (extras_data: its NightTalkInfoBean as json),
 * its time and the eggs that answer.
 */
class NightTalkInitDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_nighttalk_dialog_init

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Any parse exception or a null result returns early, leaving the texts empty and the OK
        // button unwired.
        val info = try {
            GsonHelper.getGson().fromJson(arguments?.getString("extras_data"), NightTalkInfoBean::class.java)
        } catch (e: Exception) {
            null
        } ?: return
        // Null ends are dropped before formatting: with both ends the text reads "start - end",
        // with one only that time, and with neither it is empty.
        view.findViewById<TextView>(R.id.tv_time).text = listOfNotNull(info.startTime, info.endTime)
            .joinToString(" - ") { TimeUtils.format(it) }
        // Eggs without a name are skipped and the rest are joined with 、, so a missing or empty
        // egg list gives an empty line.
        view.findViewById<TextView>(R.id.tv_eggs).text =
            info.eggs.orEmpty().mapNotNull { it.name }.joinToString("、")
        view.findViewById<View>(R.id.btn_ok).setOnClickListener { dismiss() }
    }
}
