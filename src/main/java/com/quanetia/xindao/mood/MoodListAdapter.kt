/*
 * Shows MoodBean entries under date headers, with the shared header layout for section rows and
 * the list type's mood layout for entries. The base adapter calls isSectionStart with each item
 * and its predecessor, and convertHeader draws that item's date. A lazily created view model
 * carries the list type and receives moods added through addMood.
 */
package com.quanetia.xindao.mood

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.ViewGroup
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.inflate2
import com.quanetia.recyclerview.BaseSectionAdapter
import com.quanetia.recyclerview.SectionItem
import com.quanetia.util.DateTimeUtils
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.feature.base.ui.KodeinViewElement

class MoodListAdapter(type: ContentListType, owner: KodeinViewElement) : BaseSectionAdapter<MoodBean>(
    R.layout.mdr_mood_section_user_list,
    type.moodLayout
), LoadMoreModule {

    private val type = type
    private val owner = owner

    /**
     * First access fetches the owner's ContentListViewModel and sets its list type, so getListType
     * in createBaseViewHolder returns this adapter's type.
     */
    private val viewModel by lazy {
        owner.getViewModel(ContentListViewModel::class.java).apply {
            setListType(type)
        }
    }

    override fun convertHeader(helper: BaseViewHolder, item: SectionItem<MoodBean>) {
        val dateWrapper = SpannableString(
            DateTimeUtils.formatTimestamp(
                item.bean.publishDate,
                "dd/MM月"
            )
        )
        // Only the first two characters, the day in "dd/MM月", are sized to 22dp and made bold;
        // "05/03月" enlarges "05". coerceAtMost keeps the span end inside shorter strings.
        dateWrapper.setSpan(
            AbsoluteSizeSpan(22.dpToPxRounded()),
            0, 2.coerceAtMost(dateWrapper.length), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        dateWrapper.setSpan(
            StyleSpan(Typeface.BOLD), 0, 2.coerceAtMost(dateWrapper.length),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        helper.setText(R.id.section, dateWrapper)
    }

    override fun isSectionStart(preItem: MoodBean?, item: MoodBean): Boolean {
        // MOOD_LIST never starts a section. Other types start one for the first item, where
        // preItem is null, or when month and day differ from the previous item, so the year is
        // ignored.
        return if (type == ContentListType.MOOD_LIST) {
            false
        } else {
            preItem?.run {
                DateTimeUtils.formatTimestamp(
                    preItem.publishDate,
                    "MM月dd日"
                ) != DateTimeUtils.formatTimestamp(
                    item.publishDate,
                    "MM月dd日"
                )
            } ?: true
        }
    }

    override fun createBaseViewHolder(parent: ViewGroup, layoutResId: Int): BaseViewHolder {
        // Only the mood layout gets a MoodItemHolder; header rows get a plain holder, which
        // convert leaves unbound.
        return if (layoutResId == viewModel.getListType().moodLayout) {
            MoodItemHolder(owner, layoutResId.inflate2(context))
        } else {
            BaseViewHolder(layoutResId.inflate2(context))
        }
    }

    override fun convert(holder: BaseViewHolder, item: SectionItem<MoodBean>) {
        (holder as? MoodItemHolder)?.bindMood(item.bean)
    }

    fun addMood(item: MoodBean) {
        // The mood is wrapped with type 1 and stored in the view model, then every row is redrawn.
        viewModel.addContent(MultiContentBean(message = item, type = 1))
        notifyDataSetChanged()
    }
}
