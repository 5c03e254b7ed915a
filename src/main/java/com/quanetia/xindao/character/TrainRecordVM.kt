package com.quanetia.xindao.character

import com.quanetia.loading.EmptyConfig
import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.sail.TrainRecordBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import com.quanetia.xindao.feature.http.psychometryServiceView

/**
 * 训练记录页 ViewModel
 */
class TrainRecordVM : ListLoadMoreVM<TrainRecordBean>() {

    override fun initData(pageCreating: Boolean) {
        // pageCreating is ignored; every init fetches the full record list again.
        requestTrainRecord()
    }

    // 记录一次性返回，没有更多可加载
    override fun reload() {
        loadMoreState.post(LoadState.END)
    }

    private fun requestTrainRecord() {
        launchRequest({
            psychometryServiceView.getCharacterDetails()
        }, {
            // The records arrive in one response, so they go to loadMore as a single page.
            loadMore(PageResp(0, 0, it), false)
        }, empty = EmptyConfig(R.drawable.ic_character_record_empty, "你还没完成过情绪训练呢"))
    }
}
