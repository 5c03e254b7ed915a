/*
 * Loads the user's received postcards page by page, ten per request, and publishes the total count
 * with each response. initData always starts from page one, while reload fetches the next page
 * only when hasMore is set; both go through getList, which owns the page counter.
 */
package com.quanetia.xindao.postcard

import com.quanetia.cookielib.livedata.Store
import com.quanetia.loading.EmptyConfig
import com.quanetia.xindao.feature.http.letterServiceView
import com.quanetia.xindao.entity.postcard.MyPostcard
import com.quanetia.xindao.entity.postcard.PostcardDetail
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState

internal class PostcardReceiveVM : ListLoadMoreVM<PostcardDetail>() {

    /**
     * 收到的明信片数量
     */
    val postcardCount = Store<Int>()

    /**
     * This is the page to request next. It is reset to 1 on a fresh load and advanced after each
     * successful response.
     */
    private var nextPageNo = 1

    override fun initData(showLoading: Boolean) {
        getList(false)
    }

    override fun reload() {
        // If hasMore is false, no request is sent and load-more is marked END.
        if (hasMore) {
            getList(true)
        } else {
            loadMoreState.post(LoadState.END)
        }
    }

    private fun getList(next: Boolean) {
        if (!next)
            nextPageNo = 1

        launchRequest(
            { letterServiceView.getMyPostcards(nextPageNo, 10) },
            { postcard: MyPostcard? ->
                postcardCount.post(postcard?.count ?: 0)// 给外界一个最新的数量
                loadMore(postcard, next)
                nextPageNo++
            },
            empty = EmptyConfig(0, "还没收到过明信片，快去查看信箱吧"),
        )
    }
}
