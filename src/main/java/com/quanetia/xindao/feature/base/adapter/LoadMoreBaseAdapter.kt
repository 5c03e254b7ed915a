package com.quanetia.xindao.feature.base.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.xindao.general.R

/**
 * The app's load-more footer: a loading row, a retry row and an end row. In the End state the whole
 * footer is hidden unless a subclass shows it again in [hideEnd].
 */
open class LoadMoreBaseAdapter : BaseLoadMoreView() {

    override fun getRootView(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(R.layout.mdr_base_load_more, parent, false)

    override fun getLoadingView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_loading)

    override fun getLoadComplete(holder: BaseViewHolder): View = holder.getView(R.id.load_more_complete)

    override fun getLoadEndView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_end)

    override fun getLoadFailView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_fail)

    fun getLoadMoreView(holder: BaseViewHolder): View = holder.itemView

    override fun convert(holder: BaseViewHolder, position: Int, loadMoreStatus: LoadMoreStatus) {
        super.convert(holder, position, loadMoreStatus)
        hideEnd(holder, position, loadMoreStatus)
    }

    open fun hideEnd(holder: BaseViewHolder, position: Int, loadMoreStatus: LoadMoreStatus) {
        if (loadMoreStatus == LoadMoreStatus.End) {
            getLoadMoreView(holder).makeGone()
        } else {
            getLoadMoreView(holder).makeVisible()
        }
    }
}

/** The same footer under the name the treasure screens use. */
typealias CommonLoadMoreView = LoadMoreBaseAdapter
