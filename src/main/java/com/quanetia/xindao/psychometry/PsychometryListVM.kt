package com.quanetia.xindao.psychometry

import com.quanetia.loading.LoadingConfig
import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.sail.PsychometryBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState

class PsychometryListVM : ListLoadMoreVM<PsychometryBean>() {
    override fun onLoadEnd() {
        pages.update(LoadState.END)
    }

    /**
     * The refresh flag is ignored; every call fetches the whole list again.
     */
    override fun onRefresh(refresh: Boolean) {
        getList()
    }

    private fun getList() {
        // The list comes back in one request and is wrapped as a single PageResp.
        request(
            requestBlock = { psychometryApi().fetchList() },
            successBlock = { applyResult(PageResp(0, 0, it), false) },
            failBlock = { _, _ -> onLoadFailed() },
            loadingConfig = LoadingConfig()
        )
    }
}
