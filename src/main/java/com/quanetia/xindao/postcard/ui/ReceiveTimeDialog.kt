/*
 * Shows when a letter still in transit will be delivered and how long remains, using the letter
 * passed as JSON in extras_arg. The title wording depends on extras_style, the OK button only
 * dismisses, and the Provider builds the dialog for its route with the caller's bundle as
 * arguments.
 */
package com.quanetia.xindao.postcard.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.util.TimeUtils
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.letter.ReceiveLetter
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.image.loadAvatar
import com.quanetia.xindao.postcard.R
import com.quanetia.xindao.route.router.base.DialogFragmentProvider

/**
 * 送达时间: when a letter still on its way arrives. extras_arg: the letter (json); extras_style:
 * true when I wrote it, so the other party is its receiver.
 */
class ReceiveTimeDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_postcard_dialog_receive_time

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // If Gson throws on the JSON, or yields null, the method returns before any view is
        // filled.
        val letter = try {
            GsonHelper.getGson().fromJson(arguments?.getString("extras_arg"), ReceiveLetter::class.java)
        } catch (e: Exception) {
            null
        } ?: return
        val mine = arguments?.getBoolean("extras_style") == true
        view.findViewById<ImageView>(R.id.iv_avatar).loadAvatar(letter.sendUser?.headImg)
        view.findViewById<TextView>(R.id.tv_title).text =
            if (mine) "寄给 ${letter.sendUser?.name} 的信" else "${letter.sendUser?.name} 寄来的信"
        // Minutes left by the server's clock when the letter was listed.
        val left = ((letter.deliveryTime - letter.currentServerTime) / 60_000).coerceAtLeast(0)
        // Integer division truncates: a gap of 5,430,000 ms is 90 minutes and reads 1小时30分钟. A
        // delivery time already behind the listed server time clamps to 0 and reads 0小时0分钟.
        view.findViewById<TextView>(R.id.tv_receive_time).text =
            "${TimeUtils.format(letter.deliveryTime)} 送达，还有${left / 60}小时${left % 60}分钟"
        view.findViewById<View>(R.id.btn_ok).setOnClickListener { dismiss() }
    }

    @Route(path = "/postcard/receive_time_dialog")
    class Provider : DialogFragmentProvider() {
        override fun createFragment(context: Context, args: Bundle): DialogFragment {
            return ReceiveTimeDialog().apply { arguments = args }
        }
    }
}
