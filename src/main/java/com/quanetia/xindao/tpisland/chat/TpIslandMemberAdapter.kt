/*
 * Fills each member row of the group chat member list from a ChatMember: nickname, avatar,
 * silenced mark, role badge and animated ring. Each view is set in both branches of its condition,
 * since reused rows would otherwise keep the previous member's state.
 */
package com.quanetia.xindao.tpisland.chat

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.feature.base.utils.playVipRingAnim
import com.quanetia.xindao.feature.image.loadAvatar
import com.quanetia.xindao.im.chat.base.ChatMember
import com.quanetia.xindao.im.utils.resolveAvatarUrl
import com.tencent.imsdk.v2.V2TIMManager

/**
 * 群聊成员列表
 */
class TpIslandMemberAdapter :
    BaseQuickAdapter<ChatMember, BaseViewHolder>(R.layout.mdr_tpislandchat_item_member) {

    override fun convert(holder: BaseViewHolder, item: ChatMember) {
        val avatarView = holder.getView<ImageView>(R.id.iv_avatar)
        // 头像以及群主头像显示
        holder.setText(R.id.tv_nickname, item.name)
        val avatarUrl = item.avatar.resolveAvatarUrl()
        if (item.isOwner) {
            // Only an owner without a resolved avatar URL gets the bundled owner image; a
            // non-owner's URL goes to loadAvatar even when it is null or empty.
            if (avatarUrl.isNullOrEmpty()) {
                // 群主没有头像, 显示默认头像
                avatarView.setImageResource(R.drawable.ic_chatgroup_owner_avatar)
            } else {
                avatarView.loadAvatar(avatarUrl)
            }
        } else {
            avatarView.loadAvatar(avatarUrl)
        }
        // 状态
        val isSilent = (item.silentUntil ?: 0L) > V2TIMManager.getInstance().serverTime
        holder.getView<View>(R.id.v_status).visibility = if (isSilent) View.VISIBLE else View.GONE
        holder.setVisible(R.id.iv_silent, isSilent)
        // 徽章
        holder.getView<ImageView>(R.id.iv_admin_role).run {
            // The owner badge takes precedence over any role; roles other than 1 and 2 clear the
            // image with resource 0.
            if (item.isOwner) {
                setImageResource(R.drawable.ic_mark_medal_super_owner)
            } else {
                when (item.role) {
                    1 -> setImageResource(R.drawable.ic_mark_medal_super_admin)
                    2 -> setImageResource(R.drawable.ic_mark_medal_island_admin)
                    else -> setImageResource(0)
                }
            }
        }
        // 星环
        holder.getView<AssetsSVGAImageView>(R.id.asi_ring).run {
            if (item.hasRing) {
                makeVisible()
                playVipRingAnim(false)
            } else {
                setImageResource(0)
                makeGone()
            }
        }
    }
}
