/*
 * Binds a group room card from the bean's group and looks up the room's scene in the injected
 * "float_island_conf" store to get its background image and color. The group's status decides the
 * layout: status 1 shows the online badge, its animation and an online count, while any other
 * status shows a start-time label, a chat-type icon and a sign-up count. Up to five member avatars
 * fill the avatar row, and an optional egg animation shifts that row to the right.
 */
package com.quanetia.xindao.activities.holder

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.cookielib.parseColor
import com.quanetia.util.ColorUtils
import com.quanetia.util.TimeFormatUtils
import com.quanetia.util.dpToPxRounded
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.widgets.svga.PagAnimationView
import com.quanetia.xindao.activities.R
import com.quanetia.xindao.entity.ActivityMetaBean
import com.quanetia.xindao.entity.group.GroupConfMeta
import com.quanetia.xindao.feature.image.imageUrlWithSize
import com.quanetia.xindao.feature.image.loadAvatarImage
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.im.utils.ImageUrlUtils
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.getTimeProvider2
import com.ruffian.library.widget.RTextView
import com.ruffian.library.widget.RView
import org.kodein.di.instance

class GroupViewHolder(view: View) : MultiViewHolder(view) {

    /**
     * Scene configuration resolved by tag from the app Kodein container; when its current value is
     * null, the scene lookups below yield null.
     */
    private val sceneConf: Store<GroupConfMeta> by getAppKodein().instance("float_island_conf")

    /**
     * Requested image size: 360dp converted to pixels on first use.
     */
    private val iconSize by lazy { 360.dpToPxRounded() }

    override fun bind(bean: ActivityMetaBean?) {
        bean ?: return
        val groupBean = bean.group ?: return

        // Picks the first scene whose id equals the group's sceneId; with no config or no match, a
        // null image url is passed on to imageUrlWithSize.
        getView<ImageView>(R.id.iv_room_back).loadImage(
            sceneConf.value
                ?.sceneList
                ?.firstOrNull { it.id == groupBean.sceneId }
                ?.roomImg
                .imageUrlWithSize(iconSize),
            placeholderResId = R.drawable.ic_banner_placeholder
        )

        // The scene's bgColor is parsed and expanded into four colors: two at full strength, then
        // the same color through ColorUtils.alphaColor with 0.86 and then 0.
        getView<RView>(R.id.v_cover)
            .helper
            .u(
                sceneConf.value
                    ?.sceneList
                    ?.firstOrNull { it.id == groupBean.sceneId }
                    ?.bgColor
                    .parseColor()
                    .let {
                        intArrayOf(
                            it,
                            it,
                            ColorUtils.alphaColor(0.86f, it),
                            ColorUtils.alphaColor(0f, it)
                        )
                    }
            )
        ImageUrlUtils.setSubscribeStatus(
            getView<RTextView>(R.id.btn_subscribe),
            groupBean.status,
            false
        )
        // The start-time row is hidden for status 1; for any other status the time is formatted
        // against server time, and a missing startDate counts as 0.
        setGone(R.id.fl_order_time, groupBean.status == 1)
        if (groupBean.status != 1) {
            setText(
                R.id.tv_order_time, TimeFormatUtils.formatOrderTime(
                    getTimeProvider2().serverTime, groupBean.startDate ?: 0
                )
            )
        }

        val tvRoomName = getView<TextView>(R.id.tv_room_name)
        val asiRoomType = getView<AssetsSVGAImageView>(R.id.asi_online)
        val ivInput = getView<ImageView>(R.id.iv_chat_type)
        // The online row mirrors the start-time row and is shown only for status 1; chatType 2
        // marks a voice room, and any other value is treated as text.
        setGone(R.id.fl_online, groupBean.status != 1)
        val isVoiceRoom = (groupBean.chatType == 2)
        val tvRoomTag = getView<TextView>(R.id.tv_online_text)
        if (groupBean.status == 1) {
            tvRoomName.text = groupBean.name
            ivInput.makeGone()
            asiRoomType.playAssets("group/${if (isVoiceRoom) "ic_group_online" else "ic_group_online_text"}.svga")
            // A null or empty contentTag falls back to a fixed voice or text label.
            tvRoomTag.text = groupBean.contentTag.takeUnless { it.isNullOrEmpty() } ?: if (isVoiceRoom) "语音浮岛" else "文字浮岛"
        } else {
            ivInput.makeVisible()
            // Two leading characters are painted transparent, so the name is pushed right by their
            // width while they stay invisible.
            val ssb = SpannableString("MA".plus(groupBean.name))
            ssb.setSpan(
                ForegroundColorSpan(Color.TRANSPARENT),
                0,
                2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tvRoomName.text = ssb
            asiRoomType.setImageResource(0)
            ivInput.setImageResource(if (isVoiceRoom) R.drawable.ic_group_chat_voice else R.drawable.ic_group_chat_text)
        }

        val llJoinedUser = getView<ViewGroup>(R.id.ll_joined_users)
        if (groupBean.memberCount > 0) {
            llJoinedUser.makeVisible()
            val tvUsersAmount = getView<TextView>(R.id.tv_users_amount)

            // Slots map to the first five children of the row; a null avatar hides its slot, and a
            // child that is not an ImageView is skipped by the safe cast.
            repeat(5) {
                val avatar = groupBean.getAvatarByIdx(it)
                val ivHead = llJoinedUser.getChildAt(it) as? ImageView
                if (avatar != null) {
                    ivHead?.makeVisible()
                    ivHead?.loadAvatarImage(avatar)
                } else {
                    ivHead?.makeGone()
                }
            }
            // With 12 joined and status 1 the text reads "12人在线", otherwise "12人报名". The row's own
            // visibility follows memberCount, not joinedAmount.
            tvUsersAmount.text = groupBean.joinedAmount.toString() +
                    "人" + (if (groupBean.status == 1) "在线" else "报名")
        } else {
            llJoinedUser.makeGone()
        }

        val ivEggHand = getView<View>(R.id.iv_egghand)
        val pavEgg = getView<PagAnimationView>(R.id.pav_egg)
        // Both branches set padding and visibility explicitly, so the result doesn't depend on
        // earlier state: an egg gives the avatar row 64dp of left padding, and no egg resets it to
        // 0.
        if (groupBean.eggVO != null) {
            llJoinedUser.setPadding(64.dpToPxRounded(), llJoinedUser.paddingTop, llJoinedUser.paddingRight, llJoinedUser.paddingBottom)
            pavEgg.makeVisible()
            pavEgg.loadPag(groupBean.eggVO?.ppImgDynamic, groupBean.eggVO?.ppImg)
            ivEggHand.makeVisible()
        } else {
            llJoinedUser.setPadding(0, llJoinedUser.paddingTop, llJoinedUser.paddingRight, llJoinedUser.paddingBottom)
            pavEgg.makeGone()
            ivEggHand.makeGone()
        }
    }

}
