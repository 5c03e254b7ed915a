/*
 * Binds each SailFriendBean into an invite-list row, with load-more paging added through
 * LoadMoreModule. convert first picks one sail status for the row, then shows the mood area as
 * either a lone icon or an icon-plus-label group, and last the latest message text. The two
 * private helpers only touch the views handed to them, so every row's look comes from its bean
 * alone.
 */
package com.quanetia.xindao.sail.make

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.xindao.entity.mood.MoodTagBean
import com.quanetia.xindao.entity.sail.SailFriendBean
import com.quanetia.xindao.feature.image.loadAvatar
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.sail.R

internal class InviteFriendAdapter : BaseQuickAdapter<SailFriendBean, BaseViewHolder>(R.layout.mdr_sail_item_invite_friend), LoadMoreModule {

    /**
     * Rows are recycled, so each status branch sets the visibility of both iv_can_sail and
     * tv_cant_sail; otherwise a previous item's state would remain.
     */
    override fun convert(holder: BaseViewHolder, item: SailFriendBean) {
        holder.getView<ImageView>(R.id.iv_avatar).loadAvatar(item.headImg)
        val nickname: TextView = holder.getView(R.id.tv_nickname)
        holder.setText(R.id.tv_nickname, item.nickName)
        nickname.text = item.nickName
        // Checks run in priority order: bizMatch false, then privateSail 0, then inviteStatus 1,
        // then sailingFlag 1, and only when none applies is the can-sail icon shown. For example,
        // bizMatch true, privateSail 1, inviteStatus 1 and sailingFlag 1 shows "正在等待回应" rather
        // than "远航中". A null sailConfig does not equal 0, so it falls through to the invite
        // checks.
        if (!item.bizMatch) {
            holder.setVisible(R.id.iv_can_sail, false)
            holder.setVisible(R.id.tv_cant_sail, true)
            holder.setTextColor(R.id.tv_cant_sail, 0xFFAAAAAA.toInt())
            holder.setText(R.id.tv_cant_sail, "未更新")
        } else if (item.sailConfig?.privateSail == 0) {
            holder.setVisible(R.id.iv_can_sail, false)
            holder.setVisible(R.id.tv_cant_sail, true)
            holder.setTextColor(R.id.tv_cant_sail, 0xFFAAAAAA.toInt())
            holder.setText(R.id.tv_cant_sail, "不参加远航")
        } else {
            if (item.inviteStatus == 1) {
                // 正在等待回应
                holder.setVisible(R.id.iv_can_sail, false)
                holder.setVisible(R.id.tv_cant_sail, true)
                holder.setTextColor(R.id.tv_cant_sail, 0xFFAAAAAA.toInt())
                holder.setText(R.id.tv_cant_sail, "正在等待回应")
            } else if (item.sailingFlag == 1) {
                // 远航中
                holder.setVisible(R.id.iv_can_sail, false)
                holder.setVisible(R.id.tv_cant_sail, true)
                holder.setTextColor(R.id.tv_cant_sail, 0xFF328AFF.toInt())
                holder.setText(R.id.tv_cant_sail, "远航中")
            } else {
                holder.setVisible(R.id.tv_cant_sail, false)
                holder.setVisible(R.id.iv_can_sail, true)
            }
        }
        val ivSingle = holder.getView<ImageView>(R.id.iv_single)
        val llMood = holder.getView<ViewGroup>(R.id.ll_mood)
        // The sub-content tag list wins, and the top-level list is read only when the sub list is
        // null or empty. In either case only the first entry is used.
        val plainContent = if (item.latestSubContentTagNameList.isNullOrEmpty()) {
            item.latestContentTagNameList?.firstOrNull()
        } else {
            item.latestSubContentTagNameList?.firstOrNull()
        }
        // With no content label, the icon-plus-label group is hidden and the lone icon appears
        // only if a mood tag exists. Otherwise the group view is used instead.
        if (plainContent.isNullOrEmpty()) {
            llMood.makeGone()
            ivSingle.visibility = if (item.latestMoodTag != null) View.VISIBLE else View.GONE
            loadMoodIcon(ivSingle, item.latestMoodTag)
        } else {
            ivSingle.makeGone()
            renderMoodTag(item.latestMoodTag, llMood, plainContent)
        }
        val mood = holder.getView<TextView>(R.id.tv_mood)
        if (item.latestMsgContent.isNullOrEmpty()) {
            mood.makeGone()
        } else {
            mood.makeVisible()
            mood.text = item.latestMsgContent
        }
    }

    /**
     * Expects the group's first child to be an ImageView and its second a TextView, and casts them
     * that way. With no mood tag, the whole group is hidden even when a label is available.
     */
    private fun renderMoodTag(tag: MoodTagBean?, moodTagGroup: ViewGroup, contentTag: String) {
        if (tag == null) {
            moodTagGroup.makeGone()
            return
        }
        moodTagGroup.makeVisible()
        val icon = moodTagGroup.getChildAt(0) as ImageView
        val content = moodTagGroup.getChildAt(1) as TextView
        icon.loadImage(tag.icon)
        content.text = contentTag
    }

    private fun loadMoodIcon(imageView: ImageView, bean: MoodTagBean?) {
        imageView.loadImage(bean?.icon)
    }
}
