/*
 * Loads the whole psychometry list as one page: initData fetches every item from the service and
 * wraps them in a PageResp with zero paging values before setData(false), while reload never
 * refetches and only sets the load-more state to END.
 */
package com.quanetia.xindao.psychometry

import com.quanetia.loading.LoadingConfig
import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.sail.PsychometryBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState

class PsychometryListVM : ListLoadMoreVM<PsychometryBean>() {
    override fun reload() {
        loadMoreState.update(LoadState.END)
    }

    /**
     * The loading flag is ignored; every call fetches the whole list again.
     */
    override fun initData(showLoading: Boolean) {
        getList()
    }

    private fun getList() {
        // The failure callback ignores both of its arguments and just calls onLoadFail.
        request(
            { psychometryService.getPsychometrics() },
            { PageResp(0, 0, it).setData(false) },
            { _, _ -> onLoadFail() },
            loadingConfig = LoadingConfig()
        )
    }
}
