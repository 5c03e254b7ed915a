/*
 * Drives a discover feed that pages through recommended mood items, filtered by a chosen tag, and
 * publishes the results through LiveData. Tags are fetched once into filterListData. Choosing a
 * tag with lookType signals clearData, stores the tag and reloads the first page with a dialog.
 * Each page request sends the last item's id and the current tag id, then posts a success or
 * failure LoadMoreData marked as a first page or a load-more.
 */
package com.quanetia.xindao.scenes.discover

import androidx.lifecycle.MutableLiveData
import com.quanetia.xindao.base.viewmodel.LoadMoreData
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import com.quanetia.xindao.entity.mood.MoodListItemBean
import com.quanetia.xindao.entity.mood.MoodTagBean
import com.quanetia.xindao.scenes.R
import com.quanetia.xindao.scenes.ScenesRepository
import com.quanetia.xindao.scenes.viewmodel.ListViewModel

class DiscoverViewModel(val scenesRepository: ScenesRepository) : ListViewModel(scenesRepository) {

    val listData: MutableLiveData<LoadMoreData<MoodListItemBean>> by lazy { MutableLiveData<LoadMoreData<MoodListItemBean>>() }
    val clearData = MutableLiveData<Boolean>()

    val filterListData: MutableLiveData<List<MoodTagBean>> by lazy { MutableLiveData<List<MoodTagBean>>() }

    val recommendBean = MoodTagBean.recommend(R.drawable.ic_discover_recommend)
    /**
     * Starts as recommendBean, so loads stay unfiltered until lookType replaces it.
     */
    private var type: MoodTagBean = recommendBean

    fun getFilterType(): MoodTagBean = type

    fun getFilterList() {
        // Filters are loaded only once
        if (filterListData.value == null) {
            onlyNet(request = {
                scenesRepository.getMoodTags()
            }, success = {
                filterListData.value = it
            })
        }
    }

    fun getFirstRecommend(showDialog: Boolean = false) {
        getRecommend(null, showDialog)
    }

    fun getNextRecommend(bean: MoodListItemBean?) {
        // A null bean requests nothing, so no further page is fetched.
        if (bean != null) {
            getRecommend(bean.id)
        }
    }

    // A non-null id pages on from that item
    private fun getRecommend(id: String? = null, showDialog: Boolean = false) {
        // Tells the view whether to append or replace: getFirstRecommend passes null (false), and
        // getNextRecommend passes an id (true).
        val isLoadMore = id != null
        onlyNet(request = {
            scenesRepository.getRecommendList(id, getTopicIds())
        }, success = {
            if (it != null) {
                listData.value = LoadMoreData.success(isLoadMore, it.list, it.next())
            }
        }, error = { _, _ ->
            listData.value = LoadMoreData(isLoadMore, state = LoadState.FAIL)
        }, showDialog = showDialog)
    }

    // The recommend filter puts no restriction on topics
    private fun getTopicIds(): String? {
        if (type.isRecommend) {
            return null
        }
        return type.id
    }

    fun lookType(bean: MoodTagBean) {
        // Posted before the tag changes and the reload starts, so the view can drop the old tag's
        // items first.
        clearData.value = true
        type = bean
        getFirstRecommend(true)
    }
}
