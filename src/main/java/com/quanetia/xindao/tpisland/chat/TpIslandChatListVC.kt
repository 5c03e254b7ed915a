/*
 * Lists the group chats of an island or a topic and opens or joins one on tap. onInitData reads
 * the island id (from the island's JSON) and the topic id into ChatListState, hands both to
 * ChatListVM, sends its list into the adapter and starts the first load. A tap on a row whose
 * status is 2 opens the chat at once. Any other row asks the view model to join the group and
 * opens the chat from its callback.
 */
package com.quanetia.xindao.tpisland.chat

import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.arch.view.ViewElement
import com.quanetia.cookielib.observe
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.chat.GroupBaseInfo
import com.quanetia.xindao.entity.island.IslandChatGroupBean
import com.quanetia.xindao.entity.island.PostIslandBean
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.route.path.TopicIslandGroupRoute
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.tpisland.R

/**
 * The group chats of an island (its JSON under "extras_arg") or of a topic ("extras_topic"): a
 * member's tap opens the chat, another's joins the group first ([ChatListVM]).
 */
class TpIslandChatListVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_tpislandchat_vc_list) {

    /** Which island or topic the list shows. */
    class ChatListState {
        var islandId: String? = null
        var topicId: String? = null
    }

    /**
     * Filled once in onInitData; either id stays null when its argument is missing.
     */
    private val state = ChatListState()

    private val viewModel by lazy { getViewModel(ChatListVM::class.java) }

    private val adapter by lazy {
        object : BaseQuickAdapter<IslandChatGroupBean, BaseViewHolder>(R.layout.mdr_tpislandchat_item_group) {
            override fun convert(holder: BaseViewHolder, item: IslandChatGroupBean) {
                holder.getView<ImageView>(R.id.iv_icon).loadImage(item.icon)
                holder.setText(R.id.tv_name, item.name)
                holder.setText(R.id.tv_count, item.memberCnt.toString())
                // Status 2 marks a group the user is already in, so the button reads 进入 (enter);
                // every other status reads 加入 (join), matching the branch in the click listener.
                holder.setText(R.id.tv_join, if (item.status == 2) "进入" else "加入")
            }
        }
    }

    private fun openChat(item: IslandChatGroupBean) {
        // A group without a groupId opens nothing, because the elvis return leaves before the
        // route is called.
        TopicIslandGroupRoute.openChat(activity, GroupBaseInfo(item.groupId ?: return, item.name, 2, 0))
    }

    override fun onViewCreated() {
        super.onViewCreated()
        root.findViewById<RecyclerView>(R.id.rv_groups).adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItemOrNull(position) ?: return@setOnItemClickListener
            if (item.status == 2) openChat(item) else viewModel.joinChatGroup(item) { openChat(it) }
        }
    }

    override fun onInitData() {
        super.onInitData()
        // TpIslandDetailAct puts its island bean here as JSON, and only the id is kept; the id is
        // null when the string is missing or the parse gives null.
        state.islandId = GsonHelper.fromJson(arguments.getString("extras_arg"), PostIslandBean::class.java)?.id
        state.topicId = arguments.getString("extras_topic")
        observe(viewModel.list) { adapter.setList(it) }
        // The ids reach the view model before initData(true) starts the load.
        viewModel.setIds(state.islandId, state.topicId)
        viewModel.initData(true)
    }

    @Route(path = "/topic_island/vc_chat_list")
    class Provider : ViewControllerProvider() {
        /**
         * The parent must be a KodeinViewElement or the cast throws; the route's bundle is copied
         * into the controller so onInitData can read extras_arg and extras_topic.
         */
        override fun createController(parent: ViewElement, args: Bundle): ViewController =
            TpIslandChatListVC(parent as KodeinViewElement).apply { putAllArgs(args) }
    }
}
