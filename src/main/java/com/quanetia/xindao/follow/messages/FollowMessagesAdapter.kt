/*
 * Binds a follow feed list that mixes five negative item-type codes, each registered to a layout.
 * createBaseViewHolder builds a ContentItemHolder for the three layouts taken from the
 * ContentListType. convert then dispatches each item by its itemType: those three types go to the
 * holder's own bindItem, while article and group cards are filled in here. Group cards combine the
 * item's status with a scene configuration store from global DI to set the room image, gradient
 * mask, button, start time and online indicator. Paging support comes from LoadMoreModule.
 */
package com.quanetia.xindao.follow.messages

import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.inflate
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.cookielib.parseColor
import com.quanetia.util.ColorUtils
import com.quanetia.util.TimeUtil
import com.quanetia.util.TimeUtils
import com.quanetia.util.dpToPx
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.entity.group.GroupConfMeta
import com.quanetia.xindao.feature.image.loadAvatar
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.feature.image.loadImageFull
import com.quanetia.xindao.feature.image.resizeUrl
import com.quanetia.xindao.mood.ContentItemHolder
import com.quanetia.xindao.mood.ContentListType
import com.quanetia.xindao.mood.ContentListViewModel
import com.quanetia.xindao.mood.defaultLayout
import com.quanetia.xindao.mood.secondaryLayout
import com.quanetia.xindao.mood.tertiaryLayout
import com.quanetia.xindao.route.util.globalDI
import com.quanetia.xindao.route.util.timeProvider2
import com.ruffian.library.widget.RTextView
import com.ruffian.library.widget.RView
import de.hdodenhof.circleimageview.CircleImageView
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import org.kodein.di.instance
import com.quanetia.xindao.follow.R

class FollowMessagesAdapter(
    private val owner: KodeinViewElement,
    type: ContentListType = ContentListType.DISCOVER_FOLLOW,
) : BaseMultiItemQuickAdapter<MultiContentBean, BaseViewHolder>(), LoadMoreModule {

    /**
     * The view model is resolved from owner on first access, which happens in
     * createBaseViewHolder, and its type is overwritten with this adapter's type at that moment,
     * so the layout comparisons there use the constructor type.
     */
    private val listVM by lazy {
        owner.getViewModel(ContentListViewModel::class.java).also { it.type = type }
    }
    /**
     * Shared scene configuration resolved by the "float_island_conf" tag; its value may be null,
     * in which case every group card has no scene and falls back to the placeholder room image.
     */
    private val sceneConf: Store<GroupConfMeta> by globalDI.instance("float_island_conf")

    /**
     * 130dp converted to pixels once and used to request a resized cover URL.
     */
    private val coverSize by lazy { dpToPx(130) }

    init {
        addItemType(-100, type.defaultLayout)
        addItemType(-94, type.secondaryLayout)
        addItemType(-93, type.tertiaryLayout)
        addItemType(-96, R.layout.mdr_follow_item_article)
        addItemType(-92, R.layout.mdr_follow_item_group)
    }

    private fun bindArticleItem(helper: BaseViewHolder, item: MultiContentBean) {
        // An item without an article is skipped entirely, so a recycled holder keeps the previous
        // card's content.
        val article = item.article ?: return
        // 头像
        helper.getView<ImageView>(R.id.iv_author_avatar).loadAvatar(
            article.author?.imageryHeadImg,
        )
        // 封面图
        helper.getView<ImageView>(R.id.iv_article_cover).loadImageFull(
            article.headerImg.resizeUrl(coverSize),
        )
        helper.setText(R.id.tv_nickname, article.author?.nickName)
        helper.setText(R.id.tv_article_title, article.title)
        // A missing recommendDate is formatted as 0L rather than hiding the date.
        helper.setText(
            R.id.tv_article_date,
            TimeUtils.formatDate(article.recommendDate ?: 0L)
        )
        // The play badge shows only when hasVideo is exactly 1; otherwise it is made invisible,
        // keeping its space.
        helper.setVisible(R.id.iv_video_play, article.hasVideo == 1)
    }

    private fun bindGroupItem(holder: BaseViewHolder, item: MultiContentBean) {
        val group = item.group ?: return
        // A null store value or an unknown sceneId both yield a null scene.
        val scene = sceneConf.value?.getSceneById(group.sceneId)
        // 房间图
        holder.getView<ImageView>(R.id.iv_room_back).loadImageFull(
            scene?.roomImg,
            placeholder = R.drawable.ic_banner_placeholder
        )
        // 渐变遮罩
        val color = scene?.bgColor.parseColor()
        // Four gradient stops: two at full color, one at 86% alpha and one fully transparent, so
        // the mask fades out only over its last part.
        holder.getView<RView>(R.id.v_cover).helper.setBackgroundColorNormalArray(
            intArrayOf(
                color,
                color,
                ColorUtils.withAlpha(0.86f, color),
                ColorUtils.withAlpha(0f, color),
            )
        )
        // 订阅按钮处理
        updateSubscribeButton(holder.getView(R.id.btn_subscribe), group.status)
        // 状态非1时显示开始时间
        holder.setGone(R.id.fl_order_time, group.status == 1)
        // Status 1 hides the start-time container above, so its text is only written for other
        // statuses; a missing startDate is passed as 0L.
        if (group.status != 1) {
            holder.setText(
                R.id.tv_order_time,
                TimeUtil.formatStartTime(timeProvider2.serverTime, group.startDate ?: 0L)
            )
        }

        val nameView = holder.getView<TextView>(R.id.tv_room_name)
        val onlineView = holder.getView<AssetsSVGAImageView>(R.id.asi_online)
        // 状态非1时隐藏在线标识
        holder.setGone(
            R.id.fl_online,
            group.status != 1
        )
        // 房间名
        if (group.status == 1) {
            // For status 1 the online animation depends on chatType: 2 plays the group asset, any
            // other value plays the text asset.
            nameView.text = group.name
            // 按聊天类型选择在线动画
            onlineView.playAsset(
                if (group.chatType == 2) {
                    "group/ic_group_online.svga"
                } else {
                    "group/ic_group_online_text.svga"
                }
            )
        } else {
            nameView.text = group.name
            // Clearing the image stops a recycled holder from still showing the previous card's
            // online animation.
            onlineView.setImageResource(0)
        }

        val joinedLayout = holder.getView<ViewGroup>(R.id.ll_joined_users)
        if (group.memberCount > 0) {
            // 参加的用户
            joinedLayout.makeVisible()
            val amount = holder.getView<TextView>(R.id.tv_users_amount)
            // Fills at most five avatar slots by child index. For example, with three avatars,
            // slots 0–2 are shown and slots 3–4 are gone. Any child that is not a CircleImageView
            // is skipped by the safe cast.
            for (idx in 0 until 5) {
                val avatarUrl = group.getAvatarByIdx(idx)
                val child = joinedLayout.getChildAt(idx) as? CircleImageView
                if (avatarUrl != null) {
                    child?.makeVisible()
                    child?.loadAvatar(avatarUrl)
                } else {
                    child?.makeGone()
                }
            }
            // Visibility of the row depends on memberCount, but the label shows joinedAmount
            // followed by "人".
            amount.text = "${group.joinedAmount.toString()}人"
        } else {
            joinedLayout.makeGone()
        }

        holder.getView<ImageView>(R.id.iv_imagery)
            .loadImage(group.user?.upperImg)
        holder.setText(R.id.tv_nickname, group.user?.nickName)
        // The mark is made invisible only for status 5, the ended state.
        holder.setVisible(R.id.fl_mark, group.status != 5)
    }

    /**
     * 更新订阅按钮状态
     */
    private fun updateSubscribeButton(tv: RTextView, status: Int) {
        // Status 1 and 3 get a blue join or sign-up label, 2 and 4 get a gray cancel label, and 5
        // gets a transparent "ended" label. Any other status leaves the text and color untouched,
        // so a recycled button keeps its old state.
        when (status) {
            1 -> {
                tv.text = "加入"
                tv.helper.setBackgroundColorNormal(0xFF4595FF.toInt())
            }
            2 -> {
                tv.text = "取消"
                tv.helper.setBackgroundColorNormal(0xFFAAAAAA.toInt())
            }
            3 -> {
                tv.text = "报名"
                tv.helper.setBackgroundColorNormal(0xFF4595FF.toInt())
            }
            4 -> {
                tv.text = "取消"
                tv.helper.setBackgroundColorNormal(0xFFAAAAAA.toInt())
            }
            5 -> {
                tv.text = "已结束"
                tv.helper.setBackgroundColorNormal(Color.TRANSPARENT)
            }
        }
    }

    /**
     * Unknown item types are not bound. Content types bind only when the holder really is a
     * ContentItemHolder, which createBaseViewHolder guarantees for their layouts.
     */
    override fun convert(holder: BaseViewHolder, item: MultiContentBean) {
        when (item.itemType) {
            -100, -94, -93 -> {
                (holder as? ContentItemHolder)?.bindItem(item)
            }
            -96 -> {
                bindArticleItem(holder, item)
            }
            -92 -> {
                bindGroupItem(holder, item)
            }
        }
    }

    /**
     * Layouts equal to one of the type's three content layouts get a ContentItemHolder wrapping a
     * freshly inflated view tied to owner. Any other layout falls back to the library's default
     * holder.
     */
    override fun createBaseViewHolder(parent: ViewGroup, layoutResId: Int): BaseViewHolder {
        return when (layoutResId) {
            listVM.type.defaultLayout -> {
                ContentItemHolder(owner, layoutResId.inflate(context))
            }
            listVM.type.secondaryLayout -> {
                ContentItemHolder(owner, layoutResId.inflate(context))
            }
            listVM.type.tertiaryLayout -> {
                ContentItemHolder(owner, layoutResId.inflate(context))
            }
            else -> super.createBaseViewHolder(parent, layoutResId)
        }
    }
}
