/*
 * Binds a user's home feed of mixed content to a list through a multi-item quick adapter with
 * load-more support. Each bean's itemType selects a layout registered in init: article, mood,
 * picture list, rich text or date section header. createBaseViewHolder turns the content type's
 * layout ids into specialised holders, and convert then fills each holder by item type. Mood items
 * also get their visualization placed by bindMoodItem. The view model is fetched from the owner on
 * first use and is given the content type at that point.
 */
package com.quanetia.xindao.userhome

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.inflate2
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.util.DateTimeUtils
import com.quanetia.util.dipToPx
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.feature.image.getResizedUrl
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.mood.ContentItemHolder
import com.quanetia.xindao.mood.ContentListType
import com.quanetia.xindao.mood.ContentListViewModel
import com.quanetia.xindao.mood.MoodItemHolder
import com.quanetia.xindao.mood.mood
import com.quanetia.xindao.mood.picList
import com.quanetia.xindao.mood.richText
import com.quanetia.xindao.route.util.userInfo
import kotlin.math.min

class UserHomeAdapter(
    private val owner: KodeinViewElement,
    type: ContentListType,
) : BaseMultiItemQuickAdapter<MultiContentBean, BaseViewHolder>(null), LoadMoreModule {

    /**
     * The mood, picture-list and rich-text layouts come from the content type, so
     * createBaseViewHolder can recognise those items by layout id alone.
     */
    init {
        addItemType(-96, R.layout.mdr_user_home_item_article)
        addItemType(-100, type.mood)
        addItemType(-94, type.picList)
        addItemType(-93, type.richText)
        addItemType(-101, R.layout.mdr_mood_section_user_list)
    }

    /**
     * Created on first access, which happens in createBaseViewHolder, so setContentType runs once
     * before any comparison against its type.
     */
    private val listVM by lazy {
        owner.getViewModel(ContentListViewModel::class.java).apply {
            setContentType(type)
        }
    }

    /**
     * 115 dp in pixels, the target size requested for article cover images.
     */
    private val picSize by lazy {
        dpToPxRounded(115)
    }

    /**
     * Positions the visualization relative to either the text or the picture, and shows the menu
     * button only on posts whose author id matches the current user's id.
     */
    private fun bindMoodItem(holder: BaseViewHolder, bean: MultiContentBean) {
        val flVisualize = holder.getView<View>(R.id.fl_visualize)
        val ivVisualize = holder.getView<ImageView>(R.id.iv_visualize)
        val picContent = holder.getView<View>(R.id.pic_content)
        val tvContent = holder.getView<View>(R.id.tv_content)
        val llMenu = holder.getView<View>(R.id.ll_menu)
        // Only a draw status equal to "SUCCESS" shows the visualization; a null or different
        // status hides it.
        val isSuccess = bean.message?.drawInfo?.status == "SUCCESS"
        if (isSuccess) {
            flVisualize.makeVisible()
            ivVisualize.scaleType = ImageView.ScaleType.CENTER_CROP
            ivVisualize.loadImage(bean.message?.drawInfo?.drawImg.getResizedUrl(dpToPxRounded(80)))
        } else {
            flVisualize.makeGone()
        }
        // Without a picture the visualization sits above the text; otherwise it is shrunk next to the picture
        if (bean.picture?.pictureUrl.isNullOrEmpty()) {
            // Every property is set in both branches because recycled holders keep the values from
            // the item they showed before.
            flVisualize.translationY = 0f
            flVisualize.translationX = dipToPx(-22f)
            flVisualize.scaleX = 1f
            flVisualize.scaleY = 1f
            flVisualize.layoutParams = (flVisualize.layoutParams as ConstraintLayout.LayoutParams).apply {
                bottomToTop = tvContent.id
                topToBottom = ConstraintLayout.LayoutParams.UNSET
                leftMargin = 0
                bottomMargin = 0
            }
            // The menu is pushed down 59 dp only when the visualization is shown above the text;
            // otherwise it sits flush.
            llMenu.layoutParams = (llMenu.layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = if (isSuccess) dpToPxRounded(59) else 0
            }
        } else {
            // The visualization is scaled to 0.71 and anchored below the picture, 160 dp from the
            // left, with a 19 dp downward shift.
            flVisualize.translationY = dipToPx(19f)
            flVisualize.translationX = 0f
            flVisualize.scaleX = 0.71f
            flVisualize.scaleY = 0.71f
            // Uses the top constraint and clears the bottom one, the reverse of the other branch.
            flVisualize.layoutParams = (flVisualize.layoutParams as ConstraintLayout.LayoutParams).apply {
                bottomToTop = ConstraintLayout.LayoutParams.UNSET
                topToBottom = picContent.id
                bottomMargin = dpToPxRounded(7)
                leftMargin = dpToPxRounded(160)
            }
            llMenu.layoutParams = (llMenu.layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = 0
            }
        }
        holder.getView<View>(R.id.btn_menu).visibility =
            if (bean.userUuid == userInfo?.id) View.VISIBLE else View.GONE
    }

    override fun convert(holder: BaseViewHolder, item: MultiContentBean) {
        when (item.itemType) {
            -96 -> {
                holder.getView<ImageView>(R.id.iv_article_cover).loadImage(
                    item.article?.headerImg.getResizedUrl(picSize)
                )
                holder.setText(R.id.tv_content, item.article?.title)
                holder.setText(
                    R.id.tv_time,
                    DateTimeUtils.getDayPeriodAndTime(item.article?.recommendDate, "HH:mm").run {
                        "$first $second"
                    }
                )
                // hasVideo is an integer flag; only 1 shows the play icon.
                holder.setVisible(R.id.iv_video_play, item.article?.hasVideo == 1)
            }
            -100 -> {
                // Mood items without a message are left entirely unbound, including the
                // visualization layout.
                val message = item.message ?: return
                (holder as? MoodItemHolder)?.bindItem(message)

                bindMoodItem(holder, item)
            }
            -94, -93 -> {
                (holder as? ContentItemHolder)?.bindItem(item)
            }
            -101 -> {
                // Only headers with a publish date get their section text set.
                item.publishDate?.let {
                    val date = SpannableString(
                        DateTimeUtils.formatTimestamp(it, "dd/MM月")
                    )
                    // Enlarges and bolds the first two characters, the day. For example, "05/03月"
                    // shows "05" at 22 dp in bold. min keeps the span in range for strings shorter
                    // than two characters.
                    val len = min(2, date.length)
                    date.setSpan(
                        AbsoluteSizeSpan(dpToPxRounded(22)),
                        0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    date.setSpan(
                        StyleSpan(Typeface.BOLD), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    holder.setText(
                        R.id.section,
                        date
                    )
                }
            }
        }
    }

    /**
     * viewType here is the layout id registered in init. It selects the holder class and is also
     * the layout that gets inflated; any other layout gets a plain BaseViewHolder.
     */
    override fun createBaseViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        when (viewType) {
            listVM.type.mood -> MoodItemHolder(owner, inflate2(viewType, context))
            listVM.type.picList -> ContentItemHolder(owner, inflate2(viewType, context))
            listVM.type.richText -> ContentItemHolder(owner, inflate2(viewType, context))
            else -> BaseViewHolder(inflate2(viewType, context))
        }
}
