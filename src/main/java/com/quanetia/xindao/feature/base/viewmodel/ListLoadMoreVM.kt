/*
 * Keeps a paged list for a view model: subclasses fetch a page and pass it to loadMore, which
 * replaces the list on a first load or appends on load more. It also records hasMore, and each
 * list change then syncs the empty state and the load-more footer state from it.
 */
package com.quanetia.xindao.feature.base.viewmodel

import com.quanetia.cookielib.livedata.Store
import com.quanetia.loading.syncEmptyState
import com.quanetia.xindao.entity.PageResult
import com.quanetia.xindao.feature.base.utils.loadMoreState

/**
 * 带加载更多的列表viewmodel
 */
abstract class ListLoadMoreVM<T>: BaseViewModel() {

    /**
     * Must be updated before the list changes, because the list observer reads it; loadMore keeps
     * that order.
     */
    var hasMore = true

    val loadMoreState = Store<LoadState>()

    val list = Store<MutableList<T>>().apply {
        observeForever {
            loadingState.syncEmptyState(value ?: emptyList<T>())
            loadMoreState.value = hasMore.loadMoreState
        }
    }

    abstract fun initData(showLoading: Boolean = true)

    abstract fun reload()

    protected fun loadMore(resp: PageResult<T>?, loadMore: Boolean) {
        // A null page counts as having more pages.
        hasMore = resp?.next() ?: true
        if (!loadMore) {
            // The copy lets later appends through modify leave the page's own list untouched.
            list.value = ArrayList(resp?.list ?: emptyList())
        } else {
            list.modify {
                addAll(resp?.list ?: emptyList())
            }
        }
    }

    /** [loadMore] in the form some view models call it: the page as receiver. */
    protected fun PageResult<T>?.setData(loadMore: Boolean) = loadMore(this, loadMore)

    protected fun onLoadFail() {
        loadMoreState.value = LoadState.FAIL
    }

}
