/*
 * Load-more footer adapter that shows the footer again in the End status after the base hideEnd
 * handling, leaving every other status to the base class.
 */
package com.quanetia.xindao.feature.base.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.makeVisible
import com.chad.library.adapter.base.loadmore.LoadMoreStatus

class EndLoadMoreAdapter : LoadMoreBaseAdapter() {

    override fun hideEnd(holder: BaseViewHolder, position: Int, loadMoreStatus: LoadMoreStatus) {
        super.hideEnd(holder, position, loadMoreStatus)

        if (loadMoreStatus == LoadMoreStatus.End) {
            getLoadMoreView(holder).makeVisible()
        }
    }
}
