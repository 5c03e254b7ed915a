/*
 * Binds each GroupInfoBean to one room card and supports paging through LoadMoreModule. The
 * background image and gradient colour come from the scene in the shared conf Store whose id
 * matches item.sceneId. status == 1 selects the live layout: online animation, content tag, larger
 * spaced avatars and an "在线" count. Any other status selects the scheduled layout: formatted start
 * time, chat-type icon, smaller overlapping avatars and a "报名" count. Each branch resets the views
 * the other branch changes, because holders are recycled.
 */
package com.quanetia.xindao.im.list

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.cookielib.parseColor
import com.quanetia.util.ColorUtils
import com.quanetia.util.TimeUtils
import com.quanetia.util.dpToPxRounded
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.entity.group.GroupConfMeta
import com.quanetia.xindao.entity.group.GroupInfoBean
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.im.R
import com.quanetia.xindao.im.utils.updateJoinStatusButton
import com.quanetia.xindao.im.widget.AvatarItemView
import com.quanetia.xindao.route.util.appKodein
import com.quanetia.xindao.route.util.getTimeProvider
import com.ruffian.library.widget.RTextView
import com.ruffian.library.widget.RView
import org.kodein.di.instance

class RoomListAdapter :
    BaseQuickAdapter<GroupInfoBean, BaseViewHolder>(R.layout.mdr_im_item_room), LoadMoreModule {

    /**
     * Injected by tag; its value may be null, and then both scene lookups yield null.
     */
    private val sceneConf: Store<GroupConfMeta> by appKodein.instance(tag = "float_island_conf")

    override fun convert(holder: BaseViewHolder, item: GroupInfoBean) {
        // 背景 & 预约状态
        holder.getView<ImageView>(R.id.iv_room_back).loadImage(
            sceneConf.value?.sceneList?.firstOrNull { it.id == item.sceneId }?.roomImg,
            placeholder = R.drawable.ic_banner_placeholder
        )
        holder.getView<RView>(R.id.v_cover).run {
            val bgColor = sceneConf.value?.sceneList?.firstOrNull { it.id == item.sceneId }
                ?.bgColor.parseColor()
            // Gradient stops: two at the full scene colour, then 86% alpha, then fully
            // transparent.
            helper.setBackgroundColorNormalArray(
                intArrayOf(
                    bgColor,
                    bgColor,
                    ColorUtils.withAlpha(0.86f, bgColor),
                    ColorUtils.withAlpha(0f, bgColor)
                )
            )
        }
        holder.getView<RTextView>(R.id.btn_subscribe).updateJoinStatusButton(item.status)
        // The start time only shows for non-live rooms; a null startDate is formatted as 0L
        // against server time.
        holder.setGone(R.id.fl_order_time, item.status == 1)
        if (item.status != 1) {
            holder.setText(
                R.id.tv_order_time,
                TimeUtils.formatOrderTime(getTimeProvider().serverTime, item.startDate ?: 0L)
            )
        }
        // 房间名称 & 在线人数
        val tvRoomName = holder.getView<TextView>(R.id.tv_room_name)
        val asiOnline = holder.getView<AssetsSVGAImageView>(R.id.asi_online)
        val ivChatType = holder.getView<ImageView>(R.id.iv_chat_type)
        // Online info is the exact inverse of the order-time block above.
        holder.setGone(R.id.fl_online, item.status != 1)
        val chatTypeVoice = item.chatType == 2
        val tvOnlineText = holder.getView<TextView>(R.id.tv_online_text)
        if (item.status == 1) {
            tvRoomName.text = item.name
            ivChatType.makeGone()
            asiOnline.playAsset(if (chatTypeVoice) "group/ic_group_online.svga" else "group/ic_group_online_text.svga")
            item.contentTag.also {
                // A non-empty contentTag wins; otherwise chatType 2 gives the voice label and any
                // other value the text label.
                tvOnlineText.text = it.takeIf { str ->
                    !str.isNullOrEmpty()
                } ?: if (chatTypeVoice) "语音浮岛" else "文字浮岛"
            }
        } else {
            ivChatType.makeVisible()
            // The span end of 2 matches the length of the "MA" prefix; changing the prefix means
            // changing that index too.
            val name = SpannableString("MA${item.name}")
            // 前两个字符用透明色占位
            name.setSpan(
                ForegroundColorSpan(0), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tvRoomName.text = name
            // Clears any animation left from a live row this holder showed before.
            asiOnline.setImageResource(0)
            ivChatType.setImageResource(if (chatTypeVoice) R.drawable.ic_group_chat_voice else R.drawable.ic_group_chat_text)
        }
        // 头像 & 人数
        val llJoinedUsers = holder.getView<ViewGroup>(R.id.ll_joined_users)
        if (item.memberCount > 0) {
            llJoinedUsers.makeVisible()
            val isBig = item.status == 1
            holder.setGone(R.id.space_between, !isBig)
            val tvUsersAmount = holder.getView<TextView>(R.id.tv_users_amount)
            // Five fixed slots map to children 0–4. A slot with no avatar is hidden, and a child
            // that is not an AvatarItemView is skipped.
            repeat(5) {
                item.getAvatarByIdx(it)?.let { avatar ->
                    (llJoinedUsers.getChildAt(it) as? AvatarItemView)
                        ?.also { view ->
                            view.makeVisible()
                            val params = view.layoutParams as ViewGroup.MarginLayoutParams
                            params.run {
                                width = if (isBig) bigAvatar else normalAvatar
                                height = if (isBig) bigAvatar else normalAvatar
                                // Only later slots get a margin. With isBig they sit 8dp apart at
                                // 30dp each; otherwise they are 22dp wide and overlap by 8dp, so
                                // each adds 14dp of width.
                                if (it > 0) {
                                    leftMargin = if (isBig) aLeftMargin else -aLeftMargin
                                }
                            }
                            view.layoutParams = params
                            // The flag is true only in the smaller, non-live layout.
                            view.updateAvatar(avatar, !isBig)
                        }
                } ?: run {
                    (llJoinedUsers.getChildAt(it) as? AvatarItemView)?.makeGone()
                }
            }
            // Counts joinedAmount, not memberCount (which only gates visibility); 12 gives "12人在线"
            // when live, "12人报名" otherwise.
            tvUsersAmount.text = "${item.joinedAmount}人${if (isBig) "在线" else "报名"}"
        } else {
            llJoinedUsers.makeGone()
        }
    }

    /**
     * Pixel sizes are computed on first bind and reused for every row.
     */
    private val bigAvatar by lazy {
        dpToPxRounded(30)
    }
    private val normalAvatar by lazy {
        dpToPxRounded(22)
    }
    private val aLeftMargin by lazy {
        dpToPxRounded(8)
    }
}
