/*
 * Renders a single island card in the world view from the view model's group list. The observer
 * shows the card only when the list holds exactly one group; a null, empty or longer list shows
 * the empty state. updateWithBean resolves the group's scene from groupInfoCof to get the banner
 * and tint, then lays the card out in one of two modes: status 1 (live, with online animation and
 * larger avatars) or any other status (order time, type icon and smaller overlapping avatars). The
 * click handlers re-read the first group at click time, so they act on the current list value
 * rather than on the bean that was last bound.
 */
package com.quanetia.xindao.im.world

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import com.quanetia.cookielib.hide
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.parseColor
import com.quanetia.cookielib.show
import com.quanetia.util.ColorUtils
import com.quanetia.util.TimeUtils
import com.quanetia.util.dp
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.widgets.text.TextImageSizeView
import com.quanetia.xindao.entity.group.GroupInfoBean
import com.quanetia.xindao.feature.base.ui.ViewModelHost
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.im.R
import com.quanetia.xindao.im.utils.updateJoinStatusButton
import com.quanetia.xindao.im.widget.AvatarItemView
import com.quanetia.xindao.route.util.EventTracker
import com.ruffian.library.widget.RFrameLayout
import com.ruffian.library.widget.RImageView
import com.ruffian.library.widget.RTextView
import com.ruffian.library.widget.RView

class SingleVC(parent: ViewModelHost) : BaseWorldVC(parent, R.layout.mdr_im_vc_world_single) {

    /**
     * Avatar edge length in the live layout; avatarSmallSize is used for every other status.
     */
    private val avatarLargeSize by lazy { 30.dp }
    private val avatarSmallSize by lazy { 22.dp }

    // 头像重叠间距
    private val avatarOverlap by lazy { 8.dp }

    override fun bindObservers() {
        super.bindObservers()
        // 监听绑定群数据
        observe(this, viewModel.groups) {
            // Only a single group fills the card: two or more groups, null or an empty list all
            // fall through to showEmpty.
            if((it?.size ?: 0) > 1) {
                showEmpty()
            } else {
                it?.firstOrNull()?.let { bean ->
                    show()
                    updateWithBean(bean)
                } ?: kotlin.run {
                    showEmpty()
                }
            }
        }
    }

    override fun bindListeners() {
        // The whole card acts as one tap target, separate from the subscribe button below.
        rootView.findViewById<View>(R.id.view_click).setOnClickListener {
            val bean = viewModel.groups.value?.firstOrNull()
            // Status 1 joins the island's room. Every other status shows the island's order
            // detail, including a null bean when no group is loaded.
            if (bean?.status != 1) {
                showOrderDetailDialog(bean)
            } else {
                enterGroup(bean)
            }
        }

        // Does nothing when no group is loaded, unlike the card click, which still opens the order
        // detail with a null bean.
        rootView.findViewById<RTextView>(R.id.btn_subscribe).setOnClickListener {
            viewModel.groups.value?.firstOrNull()?.let { bean ->
                openOrderGroup(bean)
            }
        }
    }

    private fun updateWithBean(bean: GroupInfoBean) {
        // brand is null when the config is missing or no scene matches sceneId. The banner and
        // color lookups below then receive null.
        val brand = viewModel.groupInfoCof?.sceneList?.firstOrNull { scene ->
            scene.id == bean.sceneId
        }

        rootView.findViewById<RImageView>(R.id.iv_banner_back)
            .loadImage(brand?.roomImg, placeholder = R.drawable.ic_banner_placeholder)

        val bgColor = brand?.bgColor.parseColor()

        // The first two stops are the full scene color, the third is 86% opaque and the last is
        // fully transparent, so the cover stays solid for most of its length before fading out.
        rootView.findViewById<RView>(R.id.v_cover).helper.setBackgroundColorNormalArray(intArrayOf(
            bgColor,
            bgColor,
            ColorUtils.withAlpha(0.86f, bgColor),
            ColorUtils.withAlpha(0f, bgColor)
        ))

        rootView.findViewById<RTextView>(R.id.btn_subscribe).updateJoinStatusButton(bean.status)

        // 预约才显示时间。
        rootView.findViewById<RFrameLayout>(R.id.fl_order_time).isVisible = bean.status != 1

        // A missing startDate is formatted as 0L against the tracker's server time.
        if (bean.status != 1) {
            rootView.findViewById<TextImageSizeView>(R.id.tv_order_time).text =
                TimeUtils.formatOrderTime(EventTracker.instance().serverTime, bean.startDate ?: 0L)
        }

        rootView.findViewById<FrameLayout>(R.id.fl_online).isVisible = bean.status == 1

        // 2 为语音浮岛
        val isVoiceChat = bean.chatType == 2

        if (bean.status == 1) {
            rootView.findViewById<AppCompatTextView>(R.id.tv_island_name).text = bean.name

            rootView.findViewById<AssetsSVGAImageView>(R.id.iv_group_online).setSvgaAsset(
                if (isVoiceChat) "group/ic_group_online.svga" else "group/ic_group_online_text.svga"
            )

            rootView.findViewById<RTextView>(R.id.tv_online_type).text = if (isVoiceChat) {
                "语音浮岛"
            } else {
                "文字浮岛"
            }

            // Each branch either sets or clears both iv_group_online and iv_chat_type. This way a
            // card rebound after a status change keeps no image from the previous mode.
            rootView.findViewById<ImageView>(R.id.iv_chat_type).setImageResource(
                0
            )
        } else {
            // 前两个占位字符透明，给类型图标留位置
            rootView.findViewById<AppCompatTextView>(R.id.tv_island_name).text = SpannableString("MM" + bean.name).apply {
                // The span covers only indices 0 to 2, which are exactly the "MM" prefix, so the
                // real name keeps its normal color.
                setSpan(
                    ForegroundColorSpan(Color.TRANSPARENT),
                    0,
                    2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            rootView.findViewById<AssetsSVGAImageView>(R.id.iv_group_online).setImageResource(
                0
            )

            rootView.findViewById<ImageView>(R.id.iv_chat_type).setImageResource(
                if (isVoiceChat) R.drawable.ic_group_chat_voice else R.drawable.ic_group_chat_text
            )
        }

        // The row is gated on memberCount, but each slot is filled from getAvatarByIdx and the
        // label uses joinedAmount, so these three values can differ.
        if (bean.memberCount > 0) {
            rootView.findViewById<LinearLayout>(R.id.ll_joined_users).show()

            val isOnline = bean.status == 1

            rootView.findViewById<Space>(R.id.space_between).isVisible = isOnline

            // Five fixed slots. A slot whose child is missing or is not an AvatarItemView is
            // skipped. A slot with no avatar URL is hidden so that avatars from an earlier bind do
            // not linger.
            for (i in 0 until 5) {
                val imgUrl = bean.getAvatarByIdx(i)

                val view = rootView.findViewById<LinearLayout>(R.id.ll_joined_users).getChildAt(i) as? AvatarItemView

                if (imgUrl != null) {
                    view?.show()

                    if (view != null) {
                        // For example, a live card lays avatars out at 30dp with an 8dp gap
                        // between them. Any other status uses 22dp avatars, and the -8dp margin
                        // overlaps each one onto its left neighbour. Slot 0 keeps its margin
                        // untouched.
                        val params = view.layoutParams as ViewGroup.MarginLayoutParams
                        params.apply {
                            width = if (isOnline) {
                                avatarLargeSize
                            } else {
                                avatarSmallSize
                            }

                            height = if (isOnline) {
                                avatarLargeSize
                            } else {
                                avatarSmallSize
                            }

                            if (i > 0) {
                                val overlap = avatarOverlap
                                leftMargin = if (isOnline) overlap else -overlap
                            }
                        }
                        // Assigning the params back makes the view apply the new size and margin.
                        view.layoutParams = params
                    }

                    view?.updateAvatar(imgUrl, !isOnline)
                } else {
                    view?.hide()
                }
            }

            val online = bean.status == 1

            // For example, joinedAmount 12 reads "12人在线" for status 1 and "12人报名" otherwise.
            rootView.findViewById<TextView>(R.id.tv_users_amount).text =
                "${bean.joinedAmount}" + if (online) "人在线" else "人报名"
        } else {
            rootView.findViewById<LinearLayout>(R.id.ll_joined_users).hide()
        }
    }
}
