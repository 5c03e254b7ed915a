/*
 * Loads pages of join-group applications and lets the UI select one and audit it. The first page
 * has no cursor. Each later page is requested with the last loaded item's id. An audit updates the
 * matching item's status in place and notifies both the list and the selected-item store.
 */
package com.quanetia.xindao.tpisland.audit

import com.quanetia.xindao.feature.http.getTpIslandServiceView
import com.quanetia.cookielib.livedata.Store
import com.quanetia.loading.EmptyConfig
import com.quanetia.xindao.entity.island.TpIslandApplyBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState

class ApplyAuditVM : ListLoadMoreVM<TpIslandApplyBean>() {

    val targetApply = Store<TpIslandApplyBean>(null)

    private fun getAuditList(lastId: String? = null, showDialog: Boolean = false) {
        val hasTarget = lastId != null
        // A non-null lastId marks a follow-up page, so hasTarget tells loadMore to treat the
        // result as an extra page rather than the first.
        request({ getTpIslandServiceView().applyList(lastId) }, { loadMore(it, hasTarget) }, { _, _ -> onLoadFail() }, showDialog, emptyConfig = EmptyConfig(emptyText = "还没有交流群申请哦"))
    }

    override fun reload() {
        if (hasMore) {
            val target = list.value.lastOrNull()?.id
            if (!target.isNullOrEmpty()) {
                // 以当前最后一条的 id 继续加载下一页
                getAuditList(list.value?.lastOrNull()?.id)
                return
            }
        }
        // Reached when there are no more pages, or when the last item has a null or empty id to
        // page from.
        loadMoreState.update(LoadState.END)
    }

    fun selectApply(applyId: String) {
        list.value?.firstOrNull { it.id == applyId }?.let {
            targetApply.update(it)
        }
    }

    fun auditApply(id: String, type: Int, black: Boolean = false) {
        request({ getTpIslandServiceView().auditApply(id, type, if (black) 1 else 0) }, {
            list.value?.firstOrNull { it.id == id }?.let { apply ->
                list.modify {
                    // selectApply stores the list element itself, so this same object may be in
                    // targetApply, which is why that store is notified too.
                    apply.status = type
                    targetApply.notifyChanged()
                }
            }
        }, { code, msg -> })
    }

    override fun initData(showLoading: Boolean) {
        getAuditList(showDialog = showLoading)
    }

}
