/*
 * Fills one user row of a follow list: avatar or upper image, VIP ring, mood tag, mood
 * description, follow icon, a highlight shadow and a resonance banner. At construction it sets the
 * follow icon's type from the fragment's FollowUserListVM, subscribes to AppState.followChanges()
 * through the fragment, and wires the content click to open chat and log an event picked by the
 * list kind. bind stores the user and tags itemView with the user's uuid under R.id.follow_key.
 * When a follow-change map contains that key, bind runs again with the matching Followable. Later
 * steps in bind override visibilities set earlier, so their order matters.
 */
package com.quanetia.xindao.follow.list

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.state.AppState
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.cookielib.observeData
import com.quanetia.cookielib.provideViewModel
import com.quanetia.ui.bindClick
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.widgets.text.TextImageSizeView
import com.quanetia.xindao.entity.boolValue
import com.quanetia.xindao.entity.follow.Followable
import com.quanetia.xindao.entity.mood.MoodTagBean
import com.quanetia.xindao.entity.user.UserInfoBean
import com.quanetia.xindao.entity.user.moodDesc
import com.quanetia.xindao.feature.base.utils.playVipRingAnim
import com.quanetia.xindao.feature.image.loadAvatar
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.feature.image.loadUpperImage
import com.quanetia.xindao.feature.views.widgets.ShadowView
import com.quanetia.xindao.feature.views.widgets.cancelLight
import com.quanetia.xindao.feature.views.widgets.isLight
import com.quanetia.xindao.feature.views.widgets.lightTo
import com.quanetia.xindao.follow.R
import com.quanetia.xindao.route.path.ChatRouter
import com.quanetia.xindao.route.util.follow
import com.quanetia.xindao.route.util.logEvent
import com.quanetia.xindao.route.util.observeTips
import com.quanetia.xindao.route.util.setFollowType
import de.hdodenhof.circleimageview.CircleImageView
import com.quanetia.xindao.feature.base.ui.frag.BaseFragment

class FollowUserHolder(view: View, owner: BaseFragment) : BaseViewHolder(view) {
    private val viewModel by lazy { owner.provideViewModel(FollowUserListVM::class.java) }
    /**
     * Last bound user, null until bind runs, so before then a click opens chat with a null uuid
     * and follow-change events are ignored.
     */
    private var user: UserInfoBean? = null

    private fun bindMoodIcon(view: ImageView, moodTag: MoodTagBean?) {
        view.loadImage(moodTag?.icon)
    }

    init {
        val view = getFollowIcon()
        if (view != null) {
            view.setFollowType(viewModel.followItem().followType)
            view.observeTips(owner)
        }
        owner.observeData(AppState.followChanges()) { map: Map<String, Followable> ->
            val t = itemView.getTag(R.id.follow_key) as? String ?: return@observeData
            if (map.containsKey(t)) {
                // Passing the Followable makes bind show the follow icon and hide ll_sail,
                // whatever user.followed says.
                user?.let { bind(it, map[t]) }
            }
        }
        itemView.findViewById<View>(R.id.content)?.bindClick {
            ChatRouter.openChat(user?.uuid)
            val followItem = viewModel.followItem()
            // Other list kinds open chat but log no event.
            when (followItem) {
                FollowListItem.Follow -> {
                    logEvent("WDDY0003")
                }
                FollowListItem.BeFollow -> {
                    logEvent("WDDY0004")
                }
                FollowListItem.Friend -> {
                    logEvent("WDDY0007")
                }
                else -> {}
            }
        }
    }

    /**
     * The group must hold an ImageView at child 0 and a TextView at child 1, or the casts throw; a
     * null bean hides the whole group even when tagName is present.
     */
    private fun bindMoodTag(bean: MoodTagBean?, group: ViewGroup, tagName: String?) {
        if (bean == null) {
            group.makeGone()
            return
        }
        group.makeVisible()
        val icon = group.getChildAt(0) as ImageView
        val textView = group.getChildAt(1) as TextView
        icon.loadImage(bean.icon)
        textView.text = tagName
    }

    fun bind(user: UserInfoBean, followable: Followable? = null) {
        this.user = user
        user.uuid?.let { itemView.setTag(R.id.follow_key, it) }
        // A null or empty upper image uses the plain avatar; otherwise bgImg fills the avatar slot
        // and the upper image is drawn over it.
        val upperUrlNull = user.imageryUpperImg.isNullOrEmpty()
        if (upperUrlNull) {
            itemView.findViewById<CircleImageView>(R.id.avatar).loadAvatar(user.imageryHeadImg)
            // Clearing with resource 0 removes an upper image left by the previous user of a
            // recycled row.
            itemView.findViewById<ImageView>(R.id.iv_upper).setImageResource(0)
        } else {
            itemView.findViewById<CircleImageView>(R.id.avatar).loadImage(user.bgImg)
            itemView.findViewById<ImageView>(R.id.iv_upper).loadUpperImage(user.imageryUpperImg)
        }

        if (user.checkMember == true) {
            itemView.findViewById<AssetsSVGAImageView>(R.id.pav_vip)
                .makeVisible()
            // The ring animation is told whether an upper image is shown.
            itemView.findViewById<AssetsSVGAImageView>(R.id.pav_vip).playVipRingAnim(!upperUrlNull)
        } else {
            itemView.findViewById<AssetsSVGAImageView>(R.id.pav_vip).setImageResource(0)
            itemView.findViewById<AssetsSVGAImageView>(R.id.pav_vip).makeGone()
        }
        val ivSingle = getView<ImageView>(R.id.iv_single)
        val llGroup = getView<ViewGroup>(R.id.ll_mood)
        val tag = user.latestMoodTag
        // 优先取子内容标签，没有时取内容标签
        val firstMoodTag =
            if (user.latestSubContentTagNameList.isNullOrEmpty()) user.latestContentTagNameList?.firstOrNull()
            else user.latestSubContentTagNameList?.firstOrNull()
        // Example: sub list empty and content list ["x"] gives "x", so ll_mood shows
        // latestMoodTag's icon with "x" and iv_single hides; with both lists empty only iv_single
        // shows, and only if latestMoodTag is non-null.
        if (firstMoodTag.isNullOrEmpty()) {
            llGroup.makeGone()
            ivSingle.isVisible = tag != null
            bindMoodIcon(ivSingle, tag)
        } else {
            ivSingle.makeGone()
            bindMoodTag(tag, llGroup, firstMoodTag)
        }

        val moodDesc = user.moodDesc()
        if (moodDesc.isEmpty()) {
            // Visibility of desc is decided again after the resonance check below, which can hide
            // it.
            itemView.findViewById<TextView>(R.id.desc).makeGone()
        } else {
            itemView.findViewById<TextView>(R.id.desc).makeVisible()
            itemView.findViewById<TextView>(R.id.desc).text = moodDesc
        }

        itemView.findViewById<TextView>(R.id.name).text = user.nickName

        // 关注状态
        val followIcon = getFollowIcon()
        if (followIcon != null) {
            followIcon.follow(user)
        }

        itemView.findViewById<ShadowView>(R.id.shadow)?.let {
            // Membership in synced triggers a one-off glow: an unlit shadow animates over 2000 ms
            // and the user is removed when it ends; a lit shadow whose user is no longer in
            // synced, as on a recycled row, is cancelled.
            if (viewModel.synced.contains(user)) {
                if (!it.isLight()) {
                    it.lightTo(Color.parseColor("#fffcf5"), Color.parseColor("#80fcda96"),
                        Color.parseColor("#ffd78d"),
                        duration = 2000) {
                        viewModel.synced.remove(user)
                    }
                }
            } else {
                if (it.isLight()) {
                    it.cancelLight()
                    viewModel.synced.remove(user)
                }
            }
        }
        // A change event or an unfollowed user shows the follow icon; a followed user bound
        // without a change event shows ll_sail instead.
        if (followable != null || !user.followed.boolValue()) {
            followIcon?.makeVisible()
            itemView.findViewById<ImageView>(R.id.ll_sail).makeGone()
        } else {
            if (user.followed.boolValue()) {
                followIcon?.makeGone()
                itemView.findViewById<ImageView>(R.id.ll_sail).makeVisible()
            } else {
                followIcon?.makeGone()
                itemView.findViewById<ImageView>(R.id.ll_sail).makeGone()
            }
        }

        // 共鸣中
        val isResonance =
            (user.likeFollowing?.boolValue() == true) && !user.followed.boolValue()


        // A resonance row hides the mood description and shows tv_special in its place.
        itemView.findViewById<TextView>(R.id.desc).isGone =
            isResonance || moodDesc.isEmpty()
        itemView.findViewById<TextImageSizeView>(R.id.tv_special).isGone = !isResonance

        itemView.findViewById<TextView>(R.id.name).apply {
            // The name is anchored above whichever of tv_special or desc is shown; the cast needs
            // the name to sit in a ConstraintLayout.
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                bottomToTop =
                    if (isResonance) R.id.tv_special else R.id.desc
            }
        }

        // The text depends only on isFriend and is set even when tv_special is hidden.
        val specialDesc = if (user.isFriend) {
            "Ta为你点燃了心之篝火，并成为了你的岛友"
        } else {
            "Ta为你点燃了心之篝火,并悄悄关注了你"
        }

        itemView.findViewById<TextImageSizeView>(R.id.tv_special).text = specialDesc
        if (isResonance) {
            itemView.findViewById<AssetsSVGAImageView>(R.id.iv_mark_attention)
                .loadAsset("resonance/bg_resonance_follow.svga")
        } else {
            // Clearing the image stops a resonance animation left on a recycled row.
            itemView.findViewById<AssetsSVGAImageView>(R.id.iv_mark_attention).setImageResource(0)
        }
        itemView.findViewById<AssetsSVGAImageView>(R.id.iv_mark_attention).isVisible = isResonance
        // This runs last, so a friend with sailingFlag 1 shows only tv_sailing, overriding the
        // follow icon or ll_sail choice made above.
        if (user.isFriend && user.sailingFlag == 1) {
            itemView.findViewById<TextView>(R.id.tv_sailing).isVisible = true
            followIcon?.makeGone()
            itemView.findViewById<ImageView>(R.id.ll_sail).makeGone()
        } else {
            itemView.findViewById<TextView>(R.id.tv_sailing).isVisible = false
        }
    }

    /**
     * Returns null when the layout has no R.id.iv_follow_icon, so callers null-check before use.
     */
    private fun getFollowIcon(): ImageView? {
        return itemView.findViewById<ImageView>(R.id.iv_follow_icon)
    }
}
