/*
 * Binds a mixed list of MultiContentBean rows, each a mood message or a content item, to two
 * layouts taken from a ContentListType. It builds one holder class per layout and supports
 * load-more paging.
 */
package com.quanetia.xindao.mood

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.inflate2
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.feature.base.ui.KodeinViewElement

class ContentAdapter(type: ContentListType, private val owner: KodeinViewElement): BaseMultiItemQuickAdapter<MultiContentBean, BaseViewHolder>(),
    LoadMoreModule {

    /**
     * Resolved from the owner on first use. The init block touches it, so the owner must already
     * supply this view model when the adapter is built.
     */
    private val viewModel by lazy { owner.getViewModel(ContentListViewModel::class.java) }

    init {
        // item type -100 shows a mood message, -94 shows a content item
        addItemType(-100, type.moodType)
        addItemType(-94, type.contentType)
        // Hands the list type to the shared view model, whose config createBaseViewHolder reads
        // later.
        viewModel.setListType(type)
    }

    override fun convert(holder: BaseViewHolder, item: MultiContentBean) {
        // Rows of any other type stay unbound. A mood row with a null message is also skipped, and
        // so is any row whose holder class doesn't match.
        when (item.itemType) {
            -100 -> item.message?.let {
                if (holder is MoodItemHolder) holder.bindMessage(it)
            }
            -94 -> {
                if (holder is ContentItemHolder) holder.bindItem(item)
            }
        }
    }

    /**
     * This variant always builds a ContentItemHolder, whatever layout the view came from.
     */
    override fun createBaseViewHolder(view: View): BaseViewHolder = ContentItemHolder(owner, view)

    /**
     * Here viewType is compared with and inflated as a layout, so only the config's content layout
     * gets a ContentItemHolder.
     */
    override fun createBaseViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        if (viewType == viewModel.config.contentType) ContentItemHolder(owner, inflate2(viewType, context))
        else MoodItemHolder(owner, inflate2(viewType, context))
}
