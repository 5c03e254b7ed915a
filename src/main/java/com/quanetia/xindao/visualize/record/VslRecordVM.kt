package com.quanetia.xindao.visualize.record

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.furniture.BalanceAmount
import com.quanetia.xindao.entity.visualize.VslConfInfoBean
import com.quanetia.xindao.entity.visualize.VslDrawInfoBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import com.quanetia.xindao.feature.http.paintServiceView
import com.quanetia.xindao.route.util.getAppKodein
import org.kodein.di.instance

class VslRecordVM : ListLoadMoreVM<VslDrawInfoBean>() {

    val drawConf by getAppKodein().instance<Store<VslConfInfoBean>>("app@vslDrawConf")

    val mBalance by getAppKodein().instance<Store<BalanceAmount>>("user_balance")

    val pageCount = Store<Int>()

    // Loads the next page after the current last item, otherwise marks the list as finished
    override fun reload() {
        if (hasMore) {
            val drawId = list.value.lastOrNull()?.drawId
            if (!drawId.isNullOrEmpty()) {
                loadPage(list.value?.lastOrNull()?.drawId, false)
                return
            }
        }
        // Also reached when the last item has no drawId, since there is no cursor to page from.
        loadMoreState.value = LoadState.END
    }

    private fun loadPage(lastId: String?, showLoading: Boolean) {
        request({ paintServiceView.paintRecords(lastId) }, {
            // A null response sets the count to 0.
            pageCount.value = it?.total ?: 0
            // A non-empty cursor loads a further page; the null cursor from initData loads the
            // first page.
            loadMore(it, !lastId.isNullOrEmpty())
        }, showLoading = showLoading)
    }

    override fun initData(showLoading: Boolean) {
        loadPage(null, showLoading)
    }
}
