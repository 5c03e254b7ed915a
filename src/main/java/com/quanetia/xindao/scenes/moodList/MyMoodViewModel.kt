/*
 * Keeps a list of moods around an entry id that can grow in both directions. getList turns a
 * direction into the server's list type, calls moodList, and then adds the page to the front, adds
 * it to the end, or replaces the list. preHasMore and hasMore decide what loadPreviousPage and
 * reload do. editSuccess refetches one mood, and deleteMood reports a removal through
 * deleteSuccess.
 */
package com.quanetia.xindao.scenes.moodList

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.quanetia.cookielib.getString
import com.quanetia.loading.EmptyConfig
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.feature.base.utils.toLoadMoreState
import com.quanetia.xindao.feature.http.getMoodServiceView
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import com.quanetia.xindao.scenes.R

class MyMoodViewModel : ListLoadMoreVM<MoodBean>() {

    init {
        // Starts false, so reload reports END until the first refresh sets it from next().
        hasMore = false
    }

    /**
     * Set from pre() on refresh and on backward loads; only loadPreviousPage reads it.
     */
    var preHasMore = false
        private set

    val deleteSuccess = MutableLiveData<MoodBean>()

    /**
     * Anchor id for the first refresh; may be null.
     */
    var enterId: String? = null

    private fun getList(type: Int, id: String?, showDialog: Boolean = false) {
        // -1 向前加载, 1 向后加载, 其余为刷新
        val listType = when (type) {
            -1 -> 3
            1 -> 2
            else -> 1
        }
        // For example, type -1 sends list type 3, type 1 sends 2, and 0 sends 1. A null response
        // changes nothing, and a failure calls onLoadFail.
        request(showLoading = showDialog, request = {
            getMoodServiceView().moodList(listType, id)
        }, success = {
            if (it == null) return@request

            when (type) {
                -1 -> {
                    preHasMore = it.pre()
                    // Inserting at index 0 keeps the page's own order ahead of the current items;
                    // hasMore is left unchanged.
                    list.modify { _ ->
                        addAll(0, it.list ?: emptyList())
                    }
                    loadMoreState.value = LoadState.COMPLETE
                }
                1 -> {
                    hasMore = it.next()
                    list.modify { _ ->
                        addAll(it.list ?: emptyList())
                    }
                    loadMoreState.value = it.next().toLoadMoreState()
                }
                else -> {
                    preHasMore = it.pre()
                    hasMore = it.next()
                    // A fresh ArrayList means the list owns its mutable copy instead of the
                    // response's list.
                    list.value = ArrayList(it.list ?: emptyList())
                    loadMoreState.value = it.next().toLoadMoreState()
                }
            }

        }, error = { _, _ ->
            onLoadFail()
        }, emptyConfig = EmptyConfig(emptyText = getString(R.string.mdr_scenes_no_mood)))
    }

    /**
     * 刷每天心情中的某一项
     */
    fun editSuccess(id: String?, data: MutableList<MoodBean>) {
        if (id == null) {
            return
        }
        data.forEach { bean ->
            if (TextUtils.equals(id, bean.id)) {
                request(request = {
                    getMoodServiceView().getMood(id)
                }, success = {
                    if (it != null) {
                        // Looked up again because data may have changed while the request ran; -1
                        // means the bean is gone, so nothing is replaced.
                        val index = data.indexOf(bean)
                        if (index == -1) {
                            return@request
                        }
                        data.removeAt(index)
                        data.add(index, it)
                        list.value = data
                    }
                }, showLoading = false)
                // Only the first bean with a matching id is refetched.
                return
            }
        }
    }

    /**
     * 设计上 在列表上下滑动加载前一页
     */
    fun loadPreviousPage(): Boolean {
        val content = list.value
        val viewModelFirst = content?.firstOrNull()
        val first = viewModelFirst?.id ?: return false
        // With no earlier page known, this refreshes anchored on the current first id. The method
        // returns false only when there is no first id.
        if (!preHasMore) {
            getList(0, first, false)
        } else {
            getList(-1, first)
        }
        return true
    }

    override fun reload() {
        if (hasMore) {
            val content = list.value
            val viewModelLast = content?.lastOrNull()
            // An empty list or null last id quietly skips the append.
            val last = viewModelLast?.id ?: return
            getList(1, last)
        } else {
            loadMoreState.value = LoadState.END
        }
    }

    override fun initData(showLoading: Boolean) {
        getList(0, enterId, showLoading)
    }

    fun deleteMood(bean: MoodBean) {
        request(request = {
            getMoodServiceView().deleteMessage(bean.id)
        }, success = {
            deleteSuccess.value = bean
        }, showLoading = false)
    }

}
