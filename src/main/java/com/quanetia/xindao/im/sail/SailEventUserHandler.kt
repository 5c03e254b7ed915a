/*
 * Handles a sail IM event for one member by showing the dialog for its action, then passing the
 * event to chat.lastWeekReport. Action 1 shows an invite dialog whose two buttons set the sail
 * state to 2 or 1. Actions 2 and 3 open routed dialogs filled with the member's image and
 * nickname. Action 4 only reports.
 */
package com.quanetia.xindao.im.sail

import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.xindao.entity.chat.IMSailEventBean
import com.quanetia.xindao.entity.group.EnvSceneMeta
import com.quanetia.xindao.entity.sail.SailMemberBean
import com.quanetia.xindao.feature.base.dialog.SailInviteDialog
import com.quanetia.xindao.route.router.base.DialogProvider

internal class SailEventUserHandler(
    private val event: IMSailEventBean,
    private val chat: SailChatAct,
    private val meta: EnvSceneMeta?,
) : (SailMemberBean) -> Unit {

    override fun invoke(user: SailMemberBean) {
        // Any action other than 1 to 4 does nothing, including no report.
        when (event.action) {
            1 -> {
                SailInviteDialog(
                    chat,
                    event.opUser?.upperImg.orEmpty(),
                    event.opUser?.nickName.orEmpty(),
                    "我们一起出海远航，到${meta?.name}去吧",
                    { chat.viewModel.updateSailState(event.id!!, 2) },
                    { chat.viewModel.updateSailState(event.id!!, 1) }
                ).show()
                // The report runs right after show() returns and does not wait for a button
                // choice.
                chat.lastWeekReport(event)
            }

            2 -> {
                val path = "/sail/sail_start"
                val provider = if (path.isEmpty()) null
                else ARouter.getInstance().build(path).navigation() as DialogProvider
                // The cast above throws if the route resolves to something other than a
                // DialogProvider.
                provider!!.create(chat) {
                    putString("extras_arg", user.upperImg)
                    putString("extras_data", user.nickName)
                }.show()
                chat.lastWeekReport(event)
            }

            3 -> {
                val path = "/sail/sail_rejected"
                val provider = if (path.isEmpty()) null
                else ARouter.getInstance().build(path).navigation() as DialogProvider
                provider!!.create(chat) {
                    putString("extras_arg", user.upperImg)
                    putString("extras_data", user.nickName)
                }.show()
                chat.lastWeekReport(event)
            }

            4 -> {
                chat.lastWeekReport(event)
            }
        }
    }
}
