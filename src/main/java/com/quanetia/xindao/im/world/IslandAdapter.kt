/*
 * Binds each group entry into one list row, with two row styles chosen by whether the entry's
 * status is 1. The entry's sceneId is matched against a scene list held in a store from the app's
 * dependency container, and the match supplies the cover image and background color. Status 1 rows
 * show the online animation, the tag text and, when the entry has an egg, an animated egg. Other
 * rows show a start date and time, a type icon and a padded name. Both styles then fill up to five
 * avatar slots and the member count.
 */
package com.quanetia.xindao.im.world

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.cookielib.parseColor
import com.quanetia.cookielib.livedata.Store
import com.quanetia.util.ColorUtils
import com.quanetia.util.TimeUtils
import com.quanetia.util.dpToPxRounded
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.widgets.svga.PagAnimationView
import com.quanetia.xindao.entity.group.GroupConfMeta
import com.quanetia.xindao.entity.group.GroupInfoBean
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.feature.image.loadImageWithOptions
import com.quanetia.xindao.feature.image.sizedImageUrl
import com.quanetia.xindao.im.R
import com.quanetia.xindao.im.utils.updateJoinStatusButton
import com.quanetia.widgets.svga.loadSvga
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.getTimeProvider2
import com.ruffian.library.widget.RTextView
import com.ruffian.library.widget.RView
import org.kodein.di.instance

class IslandAdapter : BaseQuickAdapter<GroupInfoBean, BaseViewHolder>(R.layout.mdr_im_item_multi_new),
    LoadMoreModule {

    /**
     * Looked up by tag from the app's dependency container; its value may be null, and then no
     * scene is matched and the defaults below apply.
     */
    private val sceneConf: Store<GroupConfMeta> by getAppKodein().instance(tag = "float_island_conf")

    /**
     * Forty dp in pixels, computed once per adapter and used to request a sized egg image.
     */
    private val eggSize: Int by lazy { dpToPxRounded(40) }

    override fun convert(holder: BaseViewHolder, item: GroupInfoBean) {
        // Each view is fetched only when first used, so a branch that never touches a view never
        // looks it up.
        val eggContainer by lazy { holder.getView<ViewGroup>(R.id.cls_egg) }
        val eggHand by lazy { holder.getView<View>(R.id.iv_egghand) }
        val tvName by lazy { holder.getView<TextView>(R.id.tv_island_name) }
        val llAmount by lazy { holder.getView<ViewGroup>(R.id.ll_joined_users) }
        val tvAmount by lazy { holder.getView<TextView>(R.id.tv_users_amount) }
        val flOrderTime by lazy { holder.getView<View>(R.id.fl_order_time) }
        val tvOrderDay by lazy { holder.getView<TextView>(R.id.tv_order_day) }
        val tvOrderTime by lazy { holder.getView<TextView>(R.id.tv_order_time) }
        val vtCover by lazy { holder.getView<RView>(R.id.v_gcover) }
        val ivCover by lazy { holder.getView<ImageView>(R.id.iv_cover) }
        val vCover by lazy { holder.getView<RView>(R.id.v_cover) }
        val ivType by lazy { holder.getView<ImageView>(R.id.iv_group_type) }
        val flOnline by lazy { holder.getView<ViewGroup>(R.id.fl_online) }
        // The casts rely on the layout order inside fl_online, with text at child 0 and the
        // animation at child 1; swapping them throws ClassCastException.
        val asiOnline by lazy { flOnline.getChildAt(1) as AssetsSVGAImageView }
        val tvOnline by lazy { flOnline.getChildAt(0) as TextView }
        val btnSubscribe by lazy { holder.getView<RTextView>(R.id.btn_subscribe) }

        val sceneConf = sceneConf
        // Takes the first scene with a matching id, or null when none matches, which leaves the
        // placeholder cover and the fallback color.
        val sceneCfg = sceneConf.value?.sceneList?.find { it.id == item.sceneId }

        ivCover.loadImage(sceneCfg?.roomImg, placeholder = R.drawable.ic_banner_placeholder)
        val backgroundColor = sceneCfg?.bgColor.parseColor(-0xc3c0a1)
        vCover.helper.setBackgroundColorNormal(backgroundColor)
        val button = btnSubscribe
        val status = item.status
        button.updateJoinStatusButton(status)
        val scheduled = item.status == 1
        // INVISIBLE rather than GONE, so the time block still takes up its space in status 1 rows.
        flOrderTime.visibility = if (scheduled) View.INVISIBLE else View.VISIBLE

        // The egg appears only in status 1 rows, so the egg checks further down also imply status
        // 1.
        val showEgg = scheduled && item.eggVO != null
        if (showEgg) {
            val pagView = eggContainer.getChildAt(0) as PagAnimationView
            eggHand.makeVisible()
            eggContainer.makeVisible()
            pagView.play(
                item.eggVO?.ppImgDynamic,
                item.eggVO?.ppImg.sizedImageUrl(eggSize)
            )
        } else {
            eggHand.makeGone()
            eggContainer.makeGone()
        }
        // Status 1 rows place the name below the online block; other rows place it below the
        // cover.
        tvName.layoutParams = (tvName.layoutParams as ConstraintLayout.LayoutParams).apply {
            topToBottom = if (scheduled) R.id.fl_online else R.id.iv_cover
        }
        // A two-stop gradient running from the scene color at 60% alpha to the same color fully
        // opaque.
        vtCover.helper.setBackgroundColorNormalArray(intArrayOf(ColorUtils.withAlpha(0.6F, backgroundColor), backgroundColor))
        if (!scheduled) {
            // A null startDate is passed as 0. The formatted range is split on spaces, so the
            // first piece becomes the day and the second the time; a missing piece leaves that
            // text null.
            val range = TimeUtils.formatRange(getTimeProvider2().getServerTime(), item.startDate ?: 0L).split(" ")

            tvOrderDay.text = range.getOrNull(0)
            tvOrderTime.text = range.getOrNull(1)
        }
        flOnline.visibility = if (scheduled) View.VISIBLE else View.GONE
        val isVoice = item.chatType == 2
        if (scheduled) {
            ivType.setImageResource(0)
            tvName.text = item.name
            asiOnline.loadSvga(if (isVoice) "group/ic_group_online.svga" else "group/ic_group_online_text.svga")
            tvOnline.text = if (item.contentTag.isNullOrEmpty()) (if (isVoice) "语音浮岛" else "文字浮岛") else item.contentTag
        } else {
            // The span covers indices 0 and 1, the two prefix characters, so the visible name
            // starts at index 2.
            val span = SpannableString("MN${item.name}")
            // 前两个字符透明占位
            span.setSpan(ForegroundColorSpan(0), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvName.text = span
            ivType.setImageResource(if (isVoice) R.drawable.ic_group_chat_voice else R.drawable.ic_group_chat_text)
            asiOnline.setImageResource(0)
        }
        // The spacer is shown only when the egg is shown.
        holder.setGone(R.id.space_amount, !(showEgg && scheduled))
        // There are five avatar slots. With the egg shown, every slot is hidden. Rows whose status
        // is not 1 show at most slots 0 to 2, and a slot with no avatar URL is hidden. For
        // example, status 2 with five avatars shows three images and hides slots 3 and 4.
        if (item.memberCount > 0) {
            llAmount.makeVisible()
            val chat = item.status == 1
            val size = 5
            for (i in 0 until size) {
                // A child that is not an ImageView gives null and is skipped, neither shown nor
                // hidden.
                val imageView = llAmount.getChildAt(i) as? ImageView
                if (showEgg) {
                    imageView?.makeGone()
                    continue
                }
                if (!chat && i > 2) {
                    imageView?.makeGone()
                    continue
                }
                val url = item.getAvatarByIdx(i)
                if (url != null) {
                    imageView?.makeVisible()
                    if (imageView != null) {
                        imageView.loadImageWithOptions(url)
                    }
                } else {
                    imageView?.makeGone()
                }
            }
            tvAmount.visibility = if (showEgg && !scheduled) View.GONE else View.VISIBLE
            // The count comes from joinedAmount, not memberCount, and its suffix depends on
            // whether the status is 1.
            tvAmount.text = "${item.joinedAmount}" + if (chat) "人在线" else "人"
        } else {
            llAmount.makeGone()
        }
    }
}
