/*
 * Loads one user's profile and their paged mood list from the scenes repository and publishes the
 * results to LiveData. setUuid must run first, because loadList and fetchInfo read the stored uuid
 * and do nothing while it is null. firstPage and nextPage both go through loadList and differ only
 * in whether they pass a page cursor.
 */
package com.quanetia.xindao.scenes.userHome

import androidx.lifecycle.MutableLiveData
import com.quanetia.xindao.base.viewmodel.LoadMoreData
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import com.quanetia.xindao.entity.mood.MoodListItemBean
import com.quanetia.xindao.entity.user.UserInfoBean
import com.quanetia.xindao.scenes.ScenesRepository
import com.quanetia.xindao.scenes.viewmodel.ListViewModel

class UserHomeViewModel(repository: ScenesRepository) :
    ListViewModel(repository) {

    val moodList = MutableLiveData<LoadMoreData<MoodListItemBean>>()
    val userInfo = MutableLiveData<UserInfoBean>()

    private var uuid: String? = null

    val scenesRepo: ScenesRepository
        get() = repository

    fun setUuid(userKey: String) {
        uuid = userKey
    }

    /**
     * A null nextPage marks a first-page load. Any cursor, even on failure, makes the first
     * LoadMoreData argument true.
     */
    private fun loadList(nextPage: String? = null, showLoading: Boolean = false) {
        // Copying the var into a local lets the null check smart-cast it.
        val userId = uuid
        if (userId != null) {
            onlyNet(
                { scenesRepo.getUserMoods(nextPage, userId) },
                {
                    // A null success result posts nothing, so observers keep their previous list
                    // state.
                    if (it != null) {
                        moodList.m(
                            LoadMoreData.page(
                                nextPage != null,
                                it.list,
                                it.next()
                            )
                        )
                    }
                },
                { _, _ ->
                    moodList.m(
                        LoadMoreData(
                            nextPage != null,
                            null,
                            LoadState.FAIL
                        )
                    )
                },
                showLoading
            )
        }
    }

    /** 加载下一页 */
    fun nextPage(offset: String?) {
        loadList(offset)
    }

    /** 加载第一页 */
    fun firstPage(showLoading: Boolean = false) {
        loadList(showLoading = showLoading)
    }

    fun fetchInfo() {
        val userId = uuid
        if (userId != null) {
            onlyNet({ scenesRepo.getUserInfo(userId) }, {
                userInfo.m(it)
            }, showDialog = false)
        }
    }
}
