/*
 * Load-more footer adapter that hides the footer in the End status after the base hideEnd
 * handling. With hold true it is made invisible so its space stays; with false it is made gone so
 * the space collapses.
 */
package com.quanetia.xindao.feature.base.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeInvisible
import com.chad.library.adapter.base.loadmore.LoadMoreStatus

class HideableEndLoadMoreAdapter(private val hold:Boolean = true) : LoadMoreBaseAdapter() {

    override fun hideEnd(holder: BaseViewHolder, position: Int, loadMoreStatus: LoadMoreStatus) {
        super.hideEnd(holder, position, loadMoreStatus)

        if (loadMoreStatus == LoadMoreStatus.End) {
            if (hold) {
                getLoadMoreView(holder).makeInvisible()
            } else getLoadMoreView(holder).makeGone()
        }
    }
}
