/*
 * Shows mixed content rows and date headers in one list, where each MultiContentBean's itemType
 * picks its layout through the table registered in init. createBaseViewHolder picks the holder
 * class from the layout. convert then either writes a date header or passes the bean to
 * ContentItemHolder. The view model is fetched and given the list type the first time a holder is
 * created.
 */
package com.quanetia.xindao.mood

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.inflate2
import com.quanetia.util.DateTimeUtils
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.feature.base.ui.KodeinViewElement

class MultiContentAdapter(owner: KodeinViewElement, type: ContentListType) :
    BaseMultiItemQuickAdapter<MultiContentBean, BaseViewHolder>(),
    LoadMoreModule {

    init {
        // Content item layouts come from the list type; -101 is the date section header
        addItemType(-96, type.type96Layout)
        addItemType(-94, type.type94Layout)
        addItemType(-100, type.moodLayout)
        addItemType(-93, type.type93Layout)
        addItemType(-101, R.layout.mdr_mood_section_user_list)
    }

    private val owner = owner
    private val viewModel by lazy {
        owner.getViewModel(ContentListViewModel::class.java).apply {
            setListType(type)
        }
    }

    override fun convert(holder: BaseViewHolder, item: MultiContentBean) {
        if (item.itemType == -101) {
            // A header bean with no publishDate returns early, so its section text is never set
            // here.
            item.publishDate ?: return
            val dateWrapper = SpannableString(
                DateTimeUtils.formatTimestamp(
                    item.publishDate,
                    "dd/MM月"
                )
            )
            // The first two characters, the day of e.g. "05/03月", are drawn at 22dp and bold.
            // coerceAtMost keeps the span within strings shorter than two characters.
            dateWrapper.setSpan(
                AbsoluteSizeSpan(22.dpToPxRounded()),
                0, 2.coerceAtMost(dateWrapper.length), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            dateWrapper.setSpan(
                StyleSpan(Typeface.BOLD), 0, 2.coerceAtMost(dateWrapper.length),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            holder.setText(R.id.section, dateWrapper)
        } else {
            (holder as? ContentItemHolder)?.bindItem(item)
        }
    }

    override fun createBaseViewHolder(parent: ViewGroup, layoutResId: Int): BaseViewHolder {
        // Sets up the view model with the list type before any holder is created
        viewModel
        // The header layout gets a plain holder. Every other layout gets a ContentItemHolder, the
        // only holder type that convert binds.
        return if (layoutResId == R.layout.mdr_mood_section_user_list) {
            BaseViewHolder(layoutResId.inflate2(context))
        } else {
            ContentItemHolder(owner, layoutResId.inflate2(context))
        }
    }
}
