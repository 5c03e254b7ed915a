/*
 * Shows a confirmation dialog after a booking, built by the routed Provider from a group passed as
 * JSON under "extras_arg". It shows a message with the start time coloured and bolded. The OK
 * button only dismisses. The upload button opens one of two order detail dialogs, chosen by the
 * group's anonymous flag and given the same group as JSON, and then dismisses this dialog.
 */
package com.quanetia.xindao.im.make

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.ui.clicks
import com.quanetia.util.ActivityUtils
import com.quanetia.util.TimeUtils
import com.quanetia.util.json.fromJson
import com.quanetia.util.json.toJson
import com.quanetia.xindao.entity.group.GroupInfoBean
import com.quanetia.xindao.im.R
import com.quanetia.xindao.im.order.detail.AnonymousOrderDetailDialog
import com.quanetia.xindao.im.order.detail.AnonymousOrderDetailDialog2
import com.quanetia.xindao.route.router.base.DialogProvider
import com.quanetia.xindao.route.util.timeProvider2

/**
 * Description:预约成功弹窗
 */
class OrderSucDialog(context: Context, private val group: GroupInfoBean) :
    Dialog(context, R.style.BaseMdrDialog) {

    @Route(path = "/im/dialog_order")
    class Provider : DialogProvider() {

        override fun createDialog(parent: Context, args: Bundle): Dialog {
            val groupInfo = fromJson(
                args.getString("extras_arg"), GroupInfoBean::class.java
            )
            // The !! throws if the argument is missing or cannot be parsed into a GroupInfoBean.
            return OrderSucDialog(parent, groupInfo!!)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        super.setContentView(R.layout.mdr_im_dialog_order_success)
        // A null start date is treated as 0 and formatted against the server time, not the device
        // clock.
        val time = TimeUtils.formatStartTime(timeProvider2.serverTime, group.startDate ?: 0L)
        val content = SpannableStringBuilder().apply {
            append("你已经召唤了主题浮岛").append('\n')
            append("请 ")
            // The builder's length is recorded before the time is appended, so both spans cover
            // exactly the time text; for example, with a 12-character prefix and a 5-character
            // time, the spans run from 12 to 17.
            val startIndex = length
            append(time)
            // The hex literal is a Long, so toInt() is needed to pass it as an ARGB colour int.
            setSpan(ForegroundColorSpan(0xFF328AFF.toInt()), startIndex, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(StyleSpan(Typeface.BOLD), startIndex, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            append(" 准时主持浮岛活动")
        }
        findViewById<AppCompatTextView>(R.id.tv_content).text = content

        findViewById<Button>(R.id.btn_ok).clicks {
            dismiss()
        }

        findViewById<Button>(R.id.btn_upload).clicks {
            // If the context does not resolve to a FragmentActivity, the click returns early and
            // this dialog stays open.
            val activity = ActivityUtils.getActivity(context) as? FragmentActivity ?: return@clicks
            val args = Bundle().apply {
                putString("extras_arg", group.toJson())
            }
            // Only anonymous == 1 opens AnonymousOrderDetailDialog2; any other value, null
            // included, opens AnonymousOrderDetailDialog.
            when (group.anonymous) {
                1 -> {
                    AnonymousOrderDetailDialog2().apply {
                        arguments = args
                    }.show(activity)
                }
                else -> {
                    AnonymousOrderDetailDialog().apply {
                        arguments = args
                    }.show(activity)
                }
            }

            // This dialog closes only after the detail dialog has been shown.
            dismiss()
        }
    }
}
