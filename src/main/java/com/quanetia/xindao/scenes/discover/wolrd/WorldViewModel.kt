package com.quanetia.xindao.scenes.discover.wolrd

import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM

class WorldViewModel : ListLoadMoreVM<MoodBean>() {

    // A non-null id means the next page is requested, so the result is appended
    private fun getRecommend(id: String? = null, showDialog: Boolean = false) {
        request({
            moodService().recommendMoods(id)
        }, {
            handlePageResult(it, id != null)
        }, { _, _ ->
            onLoadFailed()
        }, showDialog)
    }

    override fun initData(showLoading: Boolean) {
        // A null id replaces the current list.
        getRecommend(null, showLoading)
    }

    override fun nextPage() {
        // An empty list gives a null id, so this reloads the first page instead of appending.
        getRecommend(list.value.firstOrNull()?.id, false)
    }
}
