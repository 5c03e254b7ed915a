/*
 * Shows a mixed list of ActivityMetaBean items with load-more support, using one view holder per
 * item type. The init block pairs four type codes with layouts, onCreateDefViewHolder builds the
 * matching holder, and convert lets the holder bind the item.
 */
package com.quanetia.xindao.activities

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.xindao.activities.holder.ArticleViewHolder
import com.quanetia.xindao.activities.holder.BannerViewHolder
import com.quanetia.xindao.activities.holder.GroupViewHolder
import com.quanetia.xindao.activities.holder.MultiViewHolder
import com.quanetia.xindao.activities.holder.PostViewHolder
import com.quanetia.xindao.entity.ActivityMetaBean
import app.view.inflateLayout

class ActivityMetaAdapter : BaseMultiItemQuickAdapter<ActivityMetaBean, BaseViewHolder>(),
    LoadMoreModule {

    /**
     * These codes must match the cases in onCreateDefViewHolder, which inflates the same layouts.
     */
    init {
        // 条目类型：0 横幅，1 小组，2 文章，3 帖子
        addItemType(0, R.layout.mdr_activities_item_banner)
        addItemType(1, R.layout.mdr_activities_item_group)
        addItemType(2, R.layout.mdr_activities_item_article)
        addItemType(3, R.layout.mdr_activities_item_post)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // For example, an item of type 2 gets an ArticleViewHolder over the article layout.
        return when (viewType) {
            0 -> {
                return BannerViewHolder(
                    parent.inflateLayout(R.layout.mdr_activities_item_banner)
                )
            }
            1 -> {
                return GroupViewHolder(
                    parent.inflateLayout(R.layout.mdr_activities_item_group)
                )
            }
            2 -> {
                return ArticleViewHolder(
                    parent.inflateLayout(R.layout.mdr_activities_item_article)
                )
            }
            3 -> {
                return PostViewHolder(
                    parent.inflateLayout(R.layout.mdr_activities_item_post)
                )
            }
            else -> {
                // Any other type code is left to the base adapter.
                super.onCreateDefViewHolder(parent, viewType)
            }
        }
    }

    override fun convert(
        holder: BaseViewHolder,
        item: ActivityMetaBean
    ) {
        // Only holders that implement MultiViewHolder are bound; any other holder is left unbound.
        if (holder is MultiViewHolder) {
            holder.bind(item)
        }
    }
}
