/*
 * Backs the paged host-store SKU list. The first page (no cursor) also publishes activity pages, a
 * current-activity flag and the extra box, and schedules caching of activity scores. Later pages
 * append through the base loadMore, using the last item's id as the cursor. Reward and rule loads
 * are independent requests that feed their own Stores.
 */
package com.quanetia.xindao.hoststore

import androidx.collection.ArraySet
import androidx.lifecycle.viewModelScope
import com.quanetia.cookielib.livedata.Store
import com.quanetia.loading.EmptyConfig
import com.quanetia.storage.putIfSticky
import com.quanetia.storage.putSticky
import com.quanetia.xindao.entity.ActRatePair
import com.quanetia.xindao.entity.HostActivityBean
import com.quanetia.xindao.entity.HostSkuBean
import com.quanetia.xindao.entity.PageResult
import com.quanetia.xindao.entity.RewardRecordBean
import com.quanetia.xindao.entity.StoreRuleBean
import com.quanetia.xindao.entity.UserHostActivityBean
import com.quanetia.xindao.entity.imagery.ImageryMaterialBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import com.quanetia.xindao.route.util.timeProvider
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SkuListVM : ListLoadMoreVM<HostSkuBean>() {

    val actPages = Store<List<HostActivityBean>>()
    val hasCurrentAct = Store<Boolean>()
    val latestReward = Store<List<RewardRecordBean>?>()
    val scoreBottle = Store<UserHostActivityBean>()
    val ruleBean = Store<StoreRuleBean?>()
    val readIds: ArrayList<String> by lazy { arrayListOf() }

    // 记录无效的skuId
    private val filterIds = ArraySet<String>()

    override fun initData(showLoading: Boolean) {
        requestSkuList(showLoading = showLoading)
    }

    override fun reload() {
        // Paging continues only while hasMore is set and the last item has a non-empty id.
        // Otherwise the load-more state is set to END, which also covers an empty list.
        if (hasMore) {
            val lastSku = list.value?.lastOrNull()
            if (!lastSku?.id.isNullOrEmpty()) {
                requestSkuList(list.value?.lastOrNull()?.id)
                return
            }
        }
        loadMoreState.emit(LoadState.END)
    }

    /**
     * 加载公共商店sku
     */
    private fun requestSkuList(lastId: String? = null, showLoading: Boolean = false) {
        request(
            { hostShopService.storeMeta(lastId) },
            { result ->
                if (lastId.isNullOrEmpty()) {
                    // 缓存上一组数据好感度
                    cacheLastRate()
                    // preActivity comes first, and null entries are dropped, so the list holds
                    // zero, one or two pages.
                    actPages.emit(listOfNotNull(result?.preActivity, result?.activity))
                    hasCurrentAct.emit(result?.activity != null)
                    result?.extraBox?.let { scoreBottle.emit(it) }
                }
                // SKUs whose id is in filterIds are dropped before paging. The PageResult count is
                // the size after filtering.
                val skuList = result?.list?.filterNot { filterIds.contains(it.id) }.orEmpty()
                // A non-null lastId makes this an appended page. A null lastId replaces the list.
                loadMore(PageResult(skuList.size, skuList), lastId != null)
            },
            showLoading = showLoading,
            emptyConfig = EmptyConfig()
        )
    }

    fun loadLatestReward() {
        // The returned value is used as the timestamp. If it is not positive, the server time is
        // stored and used instead.
        var timestamp = "hoststore@latest_reward".putSticky(0L)
        if (timestamp <= 0L) {
            "hoststore@latest_reward".putIfSticky(timeProvider.serverTime)
            timestamp = timeProvider.serverTime
        }
        request(
            { hostShopService.getRewardLatest(timestamp.takeIf { it > 0 }) },
            { latestReward.emit(it) },
            showLoading = false
        )
    }

    fun loadStoreRule() {
        // The request is skipped once a rule with a non-empty image has been loaded.
        if (ruleBean.value?.groceryDescImg.isNullOrEmpty()) {
            request({ hostShopService.getShopDesc() }, {
                ruleBean.emit(it)
            })
        }
    }

    /**
     * 类型选中
     */
    fun selectByMaterial(newMaterial: ImageryMaterialBean) {
        // type 1 为素材
        val bean =
            list.value?.firstOrNull { sku -> sku.type == 1 && sku.material?.id == newMaterial.id }
        // Only the first matching type-1 SKU gets true. Every other SKU is reset to null, not
        // false, including later duplicates with the same material id.
        list.modify {
            it?.forEach { sku ->
                if (sku.type == 1 && sku == bean) {
                    sku.isExSelect = true
                } else {
                    sku.isExSelect = null
                }
            }
        }
    }

    /**
     * 缓存当前好感度
     */
    private fun cacheLastRate() {
        viewModelScope.launch {
            // After 600 ms, the scores from whatever actPages holds at that moment are stored. A
            // missing userActivity counts as 0.
            delay(600)
            val score = actPages.value?.map {
                ActRatePair(it.id, it.userActivity?.score ?: 0)
            }
            "hoststore@latest_actrate".putIfSticky(score)
        }
    }
}
