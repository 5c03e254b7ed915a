/*
 * Shares one post into a group chat the user picks. initViews reads the post from the
 * MultiContentBean JSON and closes at once if the post has no id; otherwise it loads the server's
 * share list for that post into the adapter. A tap turns the post into a custom IM message, its
 * JSON as bytes, and sends it to the tapped group. On success it records the send time for that
 * group and closes the screen; on failure it shows a toast and leaves the list open for another
 * pick.
 */
package com.quanetia.xindao.tpisland.chat.share

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.util.ToastUtils
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.entity.island.IslandChatGroupBean
import com.quanetia.xindao.feature.base.ui.act.BaseAct
import com.quanetia.xindao.feature.http.getTpIslandServiceView
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.route.util.requestNet
import com.quanetia.xindao.tpisland.R
import com.quanetia.xindao.tpisland.chat.postDetailToCustomMessage
import com.quanetia.xindao.tpisland.chat.recordSendTime
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback

/**
 * Shares a post ("extras_data": a [MultiContentBean] holding it) into one of the island group
 * chats the server offers for it.
 */
@Route(path = "/topic_island_group/share")
class PostShareGroupAct : BaseAct() {

    override val layoutId: Int
        get() = R.layout.mdr_tpislandchat_act_share

    private val adapter = object : BaseQuickAdapter<IslandChatGroupBean, BaseViewHolder>(R.layout.mdr_tpislandchat_item_group) {
        override fun convert(holder: BaseViewHolder, item: IslandChatGroupBean) {
            holder.getView<ImageView>(R.id.iv_icon).loadImage(item.icon)
            holder.setText(R.id.tv_name, item.name)
            holder.setText(R.id.tv_count, item.memberCnt.toString())
        }
    }

    override fun initViews() {
        super.initViews()
        val post = GsonHelper.fromJson(intent?.getStringExtra("extras_data"), MultiContentBean::class.java)?.posts
        val postId = post?.id
        if (postId == null) {
            finish()
            return
        }
        findViewById<RecyclerView>(R.id.rv_groups).adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val groupId = adapter.getItemOrNull(position)?.groupId ?: return@setOnItemClickListener
            val message = V2TIMManager.getMessageManager().createCustomMessage(GsonHelper.toJson(post.postDetailToCustomMessage()).toByteArray())
            // With a null receiver and a group id, Tencent IM's sendMessage sends to the group
            // rather than to one user; onlineUserOnly is false, so this is not an online-only
            // message.
            V2TIMManager.getMessageManager().sendMessage(message, null, groupId, 0, false, null, object : V2TIMSendCallback<V2TIMMessage> {
                override fun onProgress(progress: Int) {}
                override fun onSuccess(t: V2TIMMessage?) {
                    recordSendTime(groupId)
                    finish()
                }
                // 分享失败 reads "share failed"; the screen stays open so another group can be tried.
                override fun onError(code: Int, desc: String?) = ToastUtils.showText("分享失败")
            })
        }
        requestNet({ getTpIslandServiceView().getShareList(postId) }, { adapter.setList(it) }, showToast = true)
    }
}
