package com.quanetia.xindao.feature.base.viewmodel

/**
 * State of a list's load-more footer, see [com.quanetia.xindao.feature.base.utils.applyLoadMoreState].
 */
enum class LoadState {
    COMPLETE, END, FAIL
}

// Other names the code gives the same state.
typealias LoadMoreStatus = LoadState

typealias LoadMoreState = LoadState
