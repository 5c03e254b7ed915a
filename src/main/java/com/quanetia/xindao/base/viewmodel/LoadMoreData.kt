package com.quanetia.xindao.base.viewmodel

import com.quanetia.xindao.feature.base.viewmodel.LoadState

/**
 * One page of a list as loaded: whether it follows earlier pages, its items, and the state of
 * the load-more footer after it.
 */
class LoadMoreData<T>(
    val isLoadMore: Boolean,
    val list: List<T>? = null,
    val state: LoadState = LoadState.COMPLETE
) {
    companion object {
        fun <T> success(isLoadMore: Boolean, list: List<T>?, hasMore: Boolean) =
            LoadMoreData(isLoadMore, list, if (hasMore) LoadState.COMPLETE else LoadState.END)

        fun <T> page(isLoadMore: Boolean, list: List<T>?, hasMore: Boolean) = success(isLoadMore, list, hasMore)
    }
}
