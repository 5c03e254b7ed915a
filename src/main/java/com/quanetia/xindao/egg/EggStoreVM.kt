/*
 * Loads the egg store list page by page and reshapes each page before it reaches the list.
 * Requests go through requestList, where netLock lets only one run at a time. Each response passes
 * through preparePage, which moves ids in rcSet to the front and pads with eggProdHolder so the
 * rows fill whole rows of splitCount. reload continues from the first row's eggId, and readList
 * and saveNewEgg keep a comma-joined record of egg ids under one storage key.
 */
package com.quanetia.xindao.egg

import com.quanetia.loading.EmptyConfig
import com.quanetia.storage.putIfSticky
import com.quanetia.storage.putSticky
import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.PageResult
import com.quanetia.xindao.entity.isEmpty
import com.quanetia.xindao.entity.egg.EggModelBean
import com.quanetia.xindao.entity.egg.eggProdHolder
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import java.util.concurrent.atomic.AtomicBoolean

class EggStoreVM : ListLoadMoreVM<EggModelBean>() {

    /**
     * Egg ids that preparePage moves to the front of each page; when this is null or empty, rows
     * keep the order they were received in.
     */
    private var rcSet: Set<String>? = null

    var splitCount: Int = 3

    /**
     * Returns resp unchanged when it is null or empty; page decides whether rows already in list
     * count toward filling the last row.
     */
    private fun preparePage(resp: PageResp<EggModelBean>?, page: Boolean): PageResult<EggModelBean>? {
        resp ?: return resp
        if (resp.isEmpty()) return resp

        // Drop leading placeholder items (no egg id) from the loaded list before counting
        val dealList = if (page && !list.value.isNullOrEmpty()) {
            list.value?.apply {
                while (firstOrNull() != null) {
                    if (!first().eggId.isNullOrEmpty()) break
                    removeAt(0)
                }
            }
        } else null

        // Example with splitCount 3: four real rows kept plus three new ones give 7, and 7 % 3 =
        // 1, so two placeholders are appended.
        val count = (dealList?.size ?: 0) + resp.size

        val splitTotal = splitCount
        // Pad the page with placeholders so the total fills whole rows of splitCount
        return if (count % splitTotal > 0) {
            val tmpList = if (rcSet.isNullOrEmpty()) {
                ArrayList(resp.list!!)
            } else {
                // Rows whose eggId is in rcSet sort first; sortedWith is stable, so each group
                // keeps its received order, and the placeholders are added after the sort.
                ArrayList(resp.list!!.sortedWith(Comparator { a, b -> compareValues(if (rcSet?.contains(a.eggId) == true) 0 else 1, if (rcSet?.contains(b.eggId) == true) 0 else 1) }))
            }
            (0 until (splitTotal - count % splitTotal)).forEach { _ -> tmpList.add(eggProdHolder) }
            PageResp(resp.preHasMore, resp.nextHasMore, tmpList)
        } else if (rcSet.isNullOrEmpty()) {
            resp
        } else {
            resp.copy(list = resp.list?.sortedWith(Comparator { a, b -> compareValues(if (rcSet?.contains(a.eggId) == true) 0 else 1, if (rcSet?.contains(b.eggId) == true) 0 else 1) }))
        }
    }

    private val netLock = AtomicBoolean()

    /**
     * A null start asks for a first page; a non-null start makes the response count as a following
     * page.
     */
    private fun requestList(showLoading: Boolean, start: String? = null) {
        // Skip while a request is still running
        if (netLock.getAndSet(true)) {
            return
        }

        launchRequest({
            eggService.storeList(start)
        }, { resp ->
            loadMore(preparePage(resp, start != null), start != null)
        }, { _, _ ->
            onLoadFail()
        }, showLoading, empty = EmptyConfig(R.drawable.ic_empty_box, "空空如也"), onFinish = { _, _, _ -> netLock.set(false) })
    }

    fun readList(): List<String> {
        val read = "relaxstore@prodNew".putSticky("")
        return when {
            read.isEmpty() -> emptyList()
            else -> read.split(",")
        }
    }

    fun saveNewEgg(prod: EggModelBean): Boolean {
        val readIds by lazy { readList() }
        // Returns false when the egg isn't new or its id is already recorded; otherwise it appends
        // the id and writes the comma-joined list back.
        if (prod.isNew != 1 || readIds.contains(prod.eggId)) return false
        return ArrayList<String>(readIds).apply { add(prod.eggId ?: "") }
            .takeIf { it.isNotEmpty() }?.reduce { acc, s -> "$acc,$s" }?.let {
                "relaxstore@prodNew".putIfSticky(it)
                true
            } ?: false
    }

    override fun initData(showLoading: Boolean) {
        requestList(showLoading)
    }

    override fun reload() {
        if (hasMore) {
            // The first row's eggId is the cursor; with an empty list or a null id, start is null
            // and both preparePage and loadMore treat the result as a first page.
            list.value?.firstOrNull()?.eggId.let {
                requestList(false, it)
            }
        } else {
            loadMoreState.on(LoadState.END)
        }
    }

    fun updateRcSet(rcIds: Set<String>?) {
        rcSet = rcIds
    }
}
