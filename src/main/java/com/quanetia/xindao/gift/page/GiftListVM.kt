/*
 * Loads a paged gift list for one page type and lets the user accept eggs or gifts in it. initData
 * fetches the first page, and reload fetches the next one using the last loaded item as the
 * cursor. Call setType before initData, because pageType feeds both the request and the
 * empty-state text. The accept calls change the clicked item inside list.modify and report back
 * through a callback.
 */
package com.quanetia.xindao.gift.page

import com.quanetia.loading.EmptyConfig
import com.quanetia.xindao.entity.egg.EggProdBean
import com.quanetia.xindao.entity.gift.MultiGiftBean
import com.quanetia.xindao.entity.gift.WarmGiftBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import com.quanetia.xindao.feature.http.eggApi
import com.quanetia.xindao.gift.R

class GiftListVM : ListLoadMoreVM<MultiGiftBean>() {

    private var pageType: Int = 1

    /**
     * Type 1 shows the never-received text, and any other value shows the never-sent text.
     */
    private val emptyStr: String
        get() = if (pageType == 1) "还没有收到过礼物呢" else "还没有送出过礼物呢"

    /** 获取礼物列表，last 为空时加载第一页 */
    private fun getList(last: MultiGiftBean? = null, showDialog: Boolean = false) {
        request({ warmGiftService.getMyGifts(pageType, last?.id, last?.giftType, last?.sortTime) },
            {
                // The second argument is false only for the first page, when last is null.
                loadMore(it, last != null)
            }, { _, _ ->
                onLoadFail()
            }, showLoading = showDialog,
            emptyConfig = EmptyConfig(
                R.drawable.ic_comment_empty,
                emptyStr
            )
        )
    }

    fun setType(type: Int) {
        pageType = type
    }

    override fun initData(showLoading: Boolean) {
        getList(showDialog = showLoading)
    }

    override fun reload() {
        // Paging continues from the last item's id, giftType and sortTime. With no further pages
        // or no usable id, mark loading ended instead of requesting.
        if (!hasMore || list.value?.lastOrNull()?.id.isNullOrEmpty()) {
            loadMoreState.update(LoadState.END)
            return
        }
        getList(list.value?.lastOrNull())
    }

    fun receiveEgg(egg: EggProdBean, callback: (EggProdBean?) -> Unit) {
        // Without a userEggId no request is sent and the callback never runs.
        if (egg.userEggId == null) {
            return
        }
        request({ eggApi().acceptEgg(egg.userEggId!!) }, {
            list.modify { egg.accept = 1 }
            callback(egg)
        }, { code, _ ->
            if (code == 10003) {
                callback(null)
            }
        }, false)
    }

    fun receiveGift(gift: WarmGiftBean, callback: (WarmGiftBean?) -> Unit) {
        request({ warmGiftService.getGiftDetail(gift.id) }, {
            // Marks the gift passed in, not the fetched detail, and hands the detail to the
            // callback.
            list.modify { gift.status = 3 }
            callback(it)
        }, { code, _ ->
            if (code == 10003) {
                callback(null)
            }
        }, false)
    }
}
