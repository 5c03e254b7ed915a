package com.quanetia.xindao.im.chat.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.api.HttpServiceManager
import com.quanetia.ui.bindClick
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.feature.base.ui.dialog.BaseBottomDialog
import com.quanetia.xindao.feature.base.utils.dismissDialogSafely
import com.quanetia.xindao.im.R
import com.quanetia.xindao.route.util.requestService

/**
 * What a room manager may do to a member: the member's name over one button per action.
 * Arguments: "extras_arg" the group id, "extras_data" the member's id, "extras_append" the name.
 */
abstract class MemberActionDialog : BaseBottomDialog() {

    private val groupId: String? get() = arguments?.getString("extras_arg")

    private val userId: String? get() = arguments?.getString("extras_data")

    override val layoutId: Int
        get() = R.layout.mdr_im_dialog_member_action

    /** Each action's text and its request, given the group id and the member's id. */
    abstract val actions: List<Pair<String, suspend HttpServiceManager.(String, String) -> ResponseEntity<Any>?>>

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tv_member_name).text = arguments?.getString("extras_append")
        val box = view.findViewById<LinearLayout>(R.id.ll_member_actions)
        actions.forEach { (text, op) ->
            box.addView(TextView(view.context).apply {
                this.text = text
                gravity = Gravity.CENTER
                textSize = 16f
                setPadding(0, 36, 0, 36)
                bindClick { runAction(op) }
            })
        }
        view.findViewById<View>(R.id.tv_cancel).bindClick { dismiss() }
    }

    private fun runAction(op: suspend HttpServiceManager.(String, String) -> ResponseEntity<Any>?) {
        val group = groupId ?: return
        val user = userId ?: return
        requestService({ op(group, user) }, {
            ToastUtils.showToast("操作成功")
            dismissDialogSafely()
        }, showToast = true)
    }
}

/** A plain member: mute, or put out of the room. */
class MemberOperateDialog : MemberActionDialog() {
    override val actions: List<Pair<String, suspend HttpServiceManager.(String, String) -> ResponseEntity<Any>?>> = listOf(
        "禁言" to { group, user -> groupService.adminOpUser(1, group, user) },
        "请出浮岛" to { group, user -> groupService.adminOpUser(3, group, user) }
    )
}

/** A manager of another rank: put out of the room. */
class MemberKickDialog : MemberActionDialog() {
    override val actions: List<Pair<String, suspend HttpServiceManager.(String, String) -> ResponseEntity<Any>?>> = listOf(
        "请出浮岛" to { group, user -> groupService.adminOpUser(3, group, user) }
    )
}

/** The room's owner: only a report of the user. */
class MemberReportDialog : MemberActionDialog() {
    override val actions: List<Pair<String, suspend HttpServiceManager.(String, String) -> ResponseEntity<Any>?>> = listOf(
        "举报" to { _, user -> commonService.reportIllegal(user, 1, 1) }
    )
}
