/*
 * Loads one daily challenge's mood posts page by page, along with the user's own post and a top
 * list that come with the first page. initDetailId must run first, or initData and reload do
 * nothing. Each page is passed to loadMore with a flag telling whether it follows an earlier page.
 */
package com.quanetia.xindao.dailychallenge.daily

import com.quanetia.xindao.feature.http.challengeServiceView
import com.quanetia.xindao.feature.http.moodServiceView
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.quanetia.cookielib.livedata.Store
import com.quanetia.loading.EmptyConfig
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState

class DailyMoodVM : ListLoadMoreVM<MoodBean>() {

    companion object {
        const val PAGE_HOT = "page_hot"
        const val PAGE_NEW = "page_new"
    }

    var dailyDetailId: String? = null

    val deleteSuccess = MutableLiveData<MoodBean>()

    val myMood = Store<MoodBean?>()

    val topList = Store<List<MoodBean>?>()

    val tabPage = Store<List<String>>()

    fun initDetailId(id: String) {
        dailyDetailId = id
    }

    override fun initData(showLoading: Boolean) {
        dailyDetailId?.let {
            requestMoods(it, null, showLoading)
        }
    }

    override fun reload() {
        dailyDetailId ?: return

        val lastId = list.value.lastOrNull()?.id
        // Paging stops with END when there are no more pages or the last item has no id, because a
        // request without a cursor would be handled as a first page.
        if (hasMore && !lastId.isNullOrEmpty()) {
            requestMoods(dailyDetailId!!, lastId)
        } else {
            loadMoreState.value = LoadState.END
        }
    }

    private fun requestMoods(detailId: String, lastId: String? = null, showLoading: Boolean = false) {
        val needLastId = !lastId.isNullOrEmpty()
        // Loading more fetches a smaller page than the first request
        request({
            // For example, the first call has no lastId and asks for 30 items; each later call
            // passes the last id and asks for 10.
            challengeServiceView.getChallengeDailyList(detailId, lastId, if (needLastId) 10 else 30)
        }, {
            if (!needLastId) {
                myMood.value = it?.userMessage
                topList.value = it?.topList
                val tabTitles = mutableListOf<String>()
                it?.topList.let { topList ->
                    if (topList.isNullOrEmpty().not()) {
                        tabTitles.add(PAGE_HOT)
                    }
                }
                tabTitles.add(PAGE_NEW)
                tabPage.value = tabTitles
            }
            loadMore(it, needLastId)
        }, showLoading = showLoading, emptyConfig = EmptyConfig())
    }

    fun editSuccess(id: String?) {
        // An edit refreshes myMood only when the user has a post and its id matches the edited
        // one.
        if (myMood.value == null) {
            return
        }
        id ?: return
        if (TextUtils.equals(id, myMood.value?.id)) {
            request({
                moodServiceView.getMood(id)
            }, {
                it?.let { bean ->
                    myMood.value = bean
                }
            }, showLoading = false)
        }
    }

    fun deleteMood(bean: MoodBean) {
        request({
            moodServiceView.deleteMessage(bean.id)
        }, {
            deleteSuccess.value = bean
        }, showLoading = false)
    }

}
