/*
 * Binds GroupInfoBean items into cards of a recycler list with load-more support, and picks one of
 * two card layouts from each item's status. Sizes are fixed per adapter by level, while convert
 * reads the shared scene configuration store to find each item's cover image and background color.
 * An item with status 1 is drawn as open: taller cover, shorter bottom panel, gradient mask,
 * online tag and up to five avatars. Any other status shows a scheduled start time, the upper
 * image when showUser is set, a type icon and up to three avatars. Because holders are reused,
 * each branch sets every view it affects to a definite state.
 */
package com.quanetia.xindao.im.world

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.cookielib.parseColor
import com.quanetia.util.ColorUtils
import com.quanetia.util.TimeFormatUtils
import com.quanetia.util.dpToPxRounded
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.widgets.svga.PagAnimationView
import com.quanetia.xindao.entity.group.GroupConfMeta
import com.quanetia.xindao.entity.group.GroupInfoBean
import com.quanetia.xindao.feature.image.displayImage
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.feature.image.resizedImageUrl
import com.quanetia.xindao.im.R
import com.quanetia.xindao.im.utils.updateJoinStatusButton
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.getTimeProvider2
import com.ruffian.library.widget.RTextView
import com.ruffian.library.widget.RView
import org.kodein.di.instance

/**
 * @Description 漂浮岛
 */
class GroupIslandAdapter(
    private val level: Int,
    private val showUser: Boolean = true
) : BaseQuickAdapter<GroupInfoBean, BaseViewHolder>(R.layout.mdr_im_view_item_multi), LoadMoreModule {

    /**
     * Store looked up from the app's Kodein container under the "float_island_conf" tag; its value
     * may be null, and then every item falls back to the placeholder image and the default color.
     */
    private val sceneConf by getAppKodein().instance<Store<GroupConfMeta>>("float_island_conf")

    /**
     * Level 1 cards use the larger size of each pair and any other level uses the smaller one, for
     * example 160 dp versus 151 dp wide; each is converted once, on first access.
     */
    private val itemWidth by lazy { dpToPxRounded(if (level == 1) 160 else 151) }
    private val topHeightL by lazy { dpToPxRounded(if (level == 1) 143 else 132) }
    private val topHeightS by lazy { dpToPxRounded(if (level == 1) 95 else 90) }
    private val bottomHeightL by lazy { dpToPxRounded(if (level == 1) 90 else 84) }
    private val bottomHeightS by lazy { dpToPxRounded(42) }

    private val eggSize by lazy { dpToPxRounded(40) }
    private val eggWidthL by lazy { dpToPxRounded(64) }
    private val eggHeightL by lazy { dpToPxRounded(46) }
    private val eggWidthS by lazy { dpToPxRounded(42) }
    private val eggHeightS by lazy { dpToPxRounded(30) }

    override fun convert(holder: BaseViewHolder, item: GroupInfoBean) {
        val rootView = holder.getView<View>(R.id.cls_item)
        val rootLP = rootView.layoutParams
        // Level 1 cards fill the list width; other levels size to their content, whose width comes
        // from itemWidth on the cover.
        rootLP.width = if (level == 1) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        rootView.layoutParams = rootLP

        // Lazy locals defer each view lookup until a branch first touches that view.
        val clsEgg by lazy { holder.getView<ViewGroup>(R.id.cls_egg) }
        val tvName by lazy { holder.getView<TextView>(R.id.tv_island_name) }
        val ivUpper by lazy { holder.getView<ImageView>(R.id.iv_upper) }
        val llJoinedUsers by lazy { holder.getView<ViewGroup>(R.id.ll_joined_users) }
        val tvUsersAmount by lazy { holder.getView<TextView>(R.id.tv_users_amount) }
        val flOrderTime by lazy { holder.getView<View>(R.id.fl_order_time) }
        val tvOrderDay by lazy { holder.getView<TextView>(R.id.tv_order_day) }
        val tvOrderTime by lazy { holder.getView<TextView>(R.id.tv_order_time) }
        val vGcover by lazy { holder.getView<RView>(R.id.v_gcover) }
        val ivCover by lazy { holder.getView<ImageView>(R.id.iv_cover) }
        val vCover by lazy { holder.getView<RView>(R.id.v_cover) }
        val ivGroupType by lazy { holder.getView<ImageView>(R.id.iv_group_type) }
        val flOnline by lazy { holder.getView<ViewGroup>(R.id.fl_online) }
        val asiOnline by lazy { flOnline.getChildAt(1) as AssetsSVGAImageView }
        val tvOnline by lazy { flOnline.getChildAt(0) as TextView }
        val btnSubscribe by lazy { holder.getView<RTextView>(R.id.btn_subscribe) }

        // 遍历找到 scene
        val sceneMeta = sceneConf.value?.sceneList?.firstOrNull { it.id == item.sceneId }
        // 设置封面
        ivCover.loadImage(sceneMeta?.roomImg, placeholder = R.drawable.ic_banner_placeholder)
        // 颜色
        val bgColor = sceneMeta?.bgColor.parseColor(0xFF3C3F5F.toInt())
        // bgColor is shared by the bottom panel here and by the open-state gradient mask below, so
        // both match the scene; without a matching scene it uses the supplied default color.
        vCover.helper.setBackgroundColorNormal(bgColor)
        // 设置订阅状态
        btnSubscribe.updateJoinStatusButton(item.status)

        // Status 1 selects the open layout; every other value, including unknown ones, uses the
        // scheduled layout.
        val isOpening = item.status == 1
        // 设置时间
        flOrderTime.visibility = if (isOpening) View.INVISIBLE else View.VISIBLE
        ivUpper.visibility = if (showUser && !isOpening) View.VISIBLE else View.GONE
        // 设置高度
        ivCover.updateLayoutParams {
            width = itemWidth
            // Example at level 1: the open cover is 143 dp high and the scheduled one 95 dp; the
            // bottom panel at the later update shifts the other way, 42 dp versus 90 dp.
            height = if (isOpening) topHeightL else topHeightS
        }
        // 设置 Egg
        if (item.eggVO != null) {
            // Assumes the egg container's first child is a PagAnimationView and throws otherwise;
            // the animation URL is loaded with a resized still image as its placeholder.
            val egg = clsEgg.getChildAt(0) as PagAnimationView
            clsEgg.makeVisible()
            clsEgg.updateLayoutParams<ConstraintLayout.LayoutParams> {
                width = if (isOpening) eggWidthL else eggWidthS
                height = if (isOpening) eggHeightL else eggHeightS
                // The vertical bias puts the egg lower inside its constraints when open (0.74)
                // than when scheduled (0.54).
                verticalBias = if (isOpening) 0.74f else 0.54f
            }
            egg.loadPagWithPlaceholder(
                item.eggVO?.ppImgDynamic,
                item.eggVO?.ppImg.resizedImageUrl(eggSize)
            )
        } else {
            clsEgg.makeGone()
        }
        vCover.updateLayoutParams {
            height = if (isOpening) bottomHeightS else bottomHeightL
        }
        tvName.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // Open cards place the name under the online tag; scheduled cards place it directly
            // under the cover.
            topToBottom = if (isOpening) R.id.fl_online else R.id.iv_cover
        }
        // 显示蒙层
        vGcover.visibility = if (isOpening) View.VISIBLE else View.GONE
        // 设置时间
        if (!isOpening) {
            val time = getTimeProvider2().getServerTime()
            // A missing start date is passed as 0.
            val orderTime = TimeFormatUtils.formatOrderTime(time, item.startDate ?: 0L)
            // The formatted string is split on spaces into day and time parts; if it has no space,
            // tvOrderTime gets null and shows empty text.
            val dayTime = orderTime.split(" ")

            tvOrderDay.text = dayTime.getOrNull(0)
            tvOrderTime.text = dayTime.getOrNull(1)

            if (showUser) {
                ivUpper.displayImage(item.upperImg.resizedImageUrl(dpToPxRounded(82)))
            }
        } else {
            // 蒙层渐变色
            val gcover = vGcover.helper
            // Four color stops are all taken from the scene color: two fully opaque, one at 86%
            // alpha and one fully transparent.
            gcover.setBackgroundColorNormalArray(
                intArrayOf(
                    bgColor, bgColor, ColorUtils.withAlpha(0.86f, bgColor), ColorUtils.withAlpha(0f, bgColor)
                )
            )
        }
        // 标签
        flOnline.visibility = if (isOpening) View.VISIBLE else View.GONE
        val isVoice = item.chatType == 2
        // 设置名称
        if (isOpening) {
            // Clears any type icon left over from a reused scheduled card.
            ivGroupType.setImageResource(0)
            tvName.text = item.name

            asiOnline.playAsset(if (isVoice) "group/ic_group_online.svga" else "group/ic_group_online_text.svga")
            tvOnline.text = if (!item.contentTag.isNullOrEmpty()) {
                item.contentTag
            } else {
                if (isVoice) "语音浮岛" else "文字浮岛"
            }
        } else {
            // Two prefix characters are painted transparent, so the name starts two character
            // widths in while the prefix stays invisible.
            val ss = SpannableString("MM${item.name}").apply {
                setSpan(
                    ForegroundColorSpan(Color.TRANSPARENT),
                    0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            tvName.text = ss
            // group type
            ivGroupType.setImageResource(
                if (isVoice) R.drawable.ic_group_chat_voice else R.drawable.ic_group_chat_text
            )

            // Clears any animation frame left over from a reused open card.
            asiOnline.setImageResource(0)
        }

        // The spacer is hidden for scheduled cards and shown for open ones.
        holder.setGone(R.id.space_amount, !isOpening)

        // user count
        if (item.memberCount > 0) {
            llJoinedUsers.makeVisible()
            // Five avatar slots are checked; open cards may fill all five, scheduled cards only
            // indices 0 to 2. Example: on a scheduled card, i = 3 hides the slot whatever avatars
            // exist.
            for (i in 0 until 5) {
                // A missing child or one that is not an ImageView gives null and is skipped.
                val iv = llJoinedUsers.getChildAt(i) as? ImageView

                if (isOpening || 2 >= i) {
                    val url = item.getAvatarByIdx(i)
                    // A slot with no avatar at its index is hidden, so with fewer avatars the
                    // trailing slots stay gone.
                    if (url == null || iv == null) {
                        iv?.makeGone()
                    } else {
                        iv.makeVisible()
                        iv.loadImage(url)
                    }
                } else {
                    iv?.makeGone()
                }
            }
            // The section is shown when memberCount is positive, but the label prints
            // joinedAmount, with a different suffix for open cards.
            tvUsersAmount.text = "${item.joinedAmount}${if (isOpening) "人在线" else "人"}"
        } else {
            llJoinedUsers.makeGone()
        }
    }
}
