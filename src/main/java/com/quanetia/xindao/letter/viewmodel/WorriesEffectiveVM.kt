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
            // A non-null lastId tells deliverPage this is a follow-up page, not the first load.
            deliverPage(it, lastId != null)
        }, loading = LoadingInfo(R.drawable.mdr_letter_ic_empty_holder, "快去倾诉烦恼吧"))
    }

    override fun initData(showLoading: Boolean) = getWorriesList()

    override fun nextPage() {
        // With an empty list there is no id to page from, so loading ends without a request.
        if (hasData()) {
            getWorriesList(list.value.firstOrNull()?.id)
        } else {
            loadState.value = LoadState.END
        }
    }
}
