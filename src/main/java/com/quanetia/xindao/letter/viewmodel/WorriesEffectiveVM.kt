/*
 * Loads the worries list page by page through letterService.getWorriesList and passes each
 * response to the paged-list base class. initData fetches the first page; reload asks for the next
 * page, keyed by the id of the last loaded item.
 */
package com.quanetia.xindao.letter.viewmodel

import com.quanetia.loading.LoadingInfo
import com.quanetia.xindao.entity.letter.RelieveBoxEntity
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import com.quanetia.xindao.letter.R

class WorriesEffectiveVM : ListLoadMoreVM<RelieveBoxEntity>() {

    private fun getWorriesList(lastId: String? = null) {
        launchRequest({
            letterService.getWorriesList(lastId)
        }, {
            // A non-null lastId tells loadMore this is a follow-up page, not the first load.
            loadMore(it, lastId != null)
        }, empty = LoadingInfo(R.drawable.mdr_letter_ic_empty_holder, "快去倾诉烦恼吧"))
    }

    override fun initData(showLoading: Boolean) = getWorriesList()

    override fun reload() {
        if (!list.value.isNullOrEmpty()) {
            getWorriesList(list.value.lastOrNull()?.id)
        } else {
            // With nothing loaded there is no id to continue from, so paging is marked as ended
            // instead of sending a request.
            loadMoreState.value = LoadState.END
        }
    }
}
