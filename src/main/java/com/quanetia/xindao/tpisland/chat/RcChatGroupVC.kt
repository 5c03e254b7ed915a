/*
 * Shows one recommended group chat decoded from the "extras_data" argument: its icon, name, member
 * count and an enter or join label. bind runs both when arguments are put and at onInitData, so
 * the views follow the latest arguments. Status 2 opens the chat at once; any other status asks
 * ChatListVM to join and opens the chat from its callback.
 */
package com.quanetia.xindao.tpisland.chat

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.arch.view.ViewElement
import com.quanetia.ui.click
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.chat.GroupBaseInfo
import com.quanetia.xindao.entity.island.IslandChatGroupBean
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.route.path.TopicIslandGroupRoute
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.tpisland.R

/**
 * The group chat recommended on a topic's or an island's page (its JSON under "extras_data"):
 * a member's tap opens the chat, another's joins the group first ([ChatListVM]).
 */
class RcChatGroupVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_tpislandchat_vc_recommend) {

    private val viewModel by lazy { getViewModel(ChatListVM::class.java) }

    private fun openChat(item: IslandChatGroupBean) {
        // A group without an id opens nothing.
        TopicIslandGroupRoute.openChat(activity, GroupBaseInfo(item.groupId ?: return, item.name, 2, 0))
    }

    private fun bind() {
        // When fromJson gives null, the views keep what they showed and no click handler is set.
        val item = GsonHelper.fromJson(getArguments().getString("extras_data"), IslandChatGroupBean::class.java) ?: return
        root.findViewById<ImageView>(R.id.iv_icon).loadImage(item.icon)
        root.findViewById<TextView>(R.id.tv_name).text = item.name
        root.findViewById<TextView>(R.id.tv_count).text = item.memberCnt.toString()
        root.findViewById<TextView>(R.id.tv_join).text = if (item.status == 2) "进入" else "加入"
        root.click {
            if (item.status == 2) openChat(item) else viewModel.joinChatGroup(item) { openChat(it) }
        }
    }

    override fun putAllArgs(args: Bundle) {
        super.putAllArgs(args)
        bind()
    }

    override fun onInitData() {
        super.onInitData()
        bind()
    }

    @Route(path = "/topic_island/vc_recommend_group")
    class Provider : ViewControllerProvider() {
        override fun createController(parent: ViewElement, args: Bundle): ViewController =
            RcChatGroupVC(parent as KodeinViewElement).apply { putAllArgs(args) }
    }
}
