/*
 * Connects a ListLoadMoreVM to a quick adapter and an optional SmartRefreshLayout. Pull-to-refresh
 * and retry call initData, and the adapter's load-more callback calls reload. loadMoreState drives
 * the adapter footer, and each list diff reaches the adapter and closes the refresh header.
 * bindMultiAdapter leaves applying diffs to its caller. bindAdapter applies them itself and also
 * ends a refresh as failed on a loading error or a load-more failure.
 */
package com.quanetia.xindao.feature.base.viewmodel

import androidx.lifecycle.LifecycleOwner
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.observeList
import com.quanetia.loading.LoadingStatus
import com.quanetia.loading.bindState
import com.quanetia.recyclerview.createFooterLayout
import com.quanetia.xindao.feature.base.utils.applyDiffResult
import com.quanetia.xindao.feature.base.utils.applyLoadMoreState
import com.quanetia.xindao.feature.base.utils.screenWidth
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import observer.ListDiffObserver
import com.quanetia.cookielib.arch.view.ViewElement
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag as BaseFragment

fun <T, R: MultiItemEntity> ViewElement.bindMultiAdapter(
    viewModel: ListLoadMoreVM<T>,
    multiAdapter: BaseMultiItemQuickAdapter<R, *>,
    multiDiffChange: (list: List<T>?, newList: List<T>, diff: List<Pair<Int, List<T>>>?) -> Unit,
    refreshView: SmartRefreshLayout? = null,
    extraInitAction: (() -> Unit)? = null,
    emptyBtnStr: String? = null,
    emptyAction: (() -> Unit)? = null
) {
    //设置空页面状态
    bindState(
        multiAdapter.createFooterLayout(activity(), screenWidth()),
        viewModel,
        emptyBtnStr,
        emptyBtnAction = emptyAction
    )

    //设置刷新控件的刷新回调
    refreshView?.setOnRefreshListener {
        // Passes false for showLoading, unlike the retry path below, which keeps the default true.
        viewModel.initData(false)
        // extraInitAction always runs after initData, on refresh and on retry alike.
        extraInitAction?.invoke()
    }

    //监听错误重试回调
    observe(viewModel.retry) {
        viewModel.initData()
        extraInitAction?.invoke()
    }

    //设置加载更多逻辑
    multiAdapter.loadMoreModule.setOnLoadMoreListener {
        // Load more goes through reload, not initData; the view model decides what to fetch.
        viewModel.reload()
    }

    //监听加载更多状态改变
    bindLoadMoreState(multiAdapter, viewModel)

    //监听列表回调，设置到adapter上
    observeList(viewModel.list, object : ListDiffObserver<T>() {
        override fun onListDiff(previousList: List<T>?, newList: List<T>, diff: List<Pair<Int, List<T>>>?) {
            // The diff is passed through unchanged, so the caller must update multiAdapter itself.
            multiDiffChange.invoke(previousList, newList, diff)
            //关闭刷新控件
            refreshView?.finishRefresh()
        }
    })
}

fun <T> ViewElement.bindAdapter(
    viewModel: ListLoadMoreVM<T>,
    adapter: BaseQuickAdapter<T, *>,
    refreshView: SmartRefreshLayout? = null,
    extraInitAction: (() -> Unit)? = null,
    emptyBtnStr: String? = null,
    emptyAction: (() -> Unit)? = null,
    showNoMoreView: Boolean = true
) {
    //设置空页面状态
    bindState(
        adapter.createFooterLayout(activity(), screenWidth()),
        viewModel,
        emptyBtnStr,
        emptyBtnAction = emptyAction
    )

    //设置刷新控件的刷新回调
    refreshView?.setOnRefreshListener {
        // Same as the multi-adapter path: a silent initData, then the extra action.
        viewModel.initData(false)
        extraInitAction?.invoke()
    }

    //监听错误重试回调
    observe(viewModel.retry) {
        viewModel.initData()
        extraInitAction?.invoke()
    }

    //设置加载更多逻辑
    adapter.loadMoreModule.setOnLoadMoreListener {
        viewModel.reload()
    }

    //监听加载更多状态改变
    bindLoadMoreState(adapter, viewModel, !showNoMoreView)

    //监听列表回调，设置到adapter上
    observeList(viewModel.list, object : ListDiffObserver<T>() {
        override fun onListDiff(previousList: List<T>?, newList: List<T>, diff: List<Pair<Int, List<T>>>?) {
            // The previous list and the diff go to the adapter.
            adapter.applyDiffResult(previousList, newList, diff)
            //关闭刷新控件
            refreshView?.finishRefresh()
        }
    })

    //列表加载出错时通知刷新控件
    observe(viewModel.loadingState) {
        // Only ERROR ends the refresh here; on success it is closed when the new list arrives.
        if (it.status == LoadingStatus.ERROR) {
            // Passing false ends the refresh as unsuccessful, so the header does not wait for a
            // list change that will not come.
            refreshView?.finishRefresh(false)
        }
    }

    //加载更多失败时通知刷新控件
    observe(viewModel.loadMoreState) {
        // onLoadFail sets only this state and leaves the list alone, so this is the only place a
        // pending refresh gets closed after a load-more failure.
        if (it == LoadState.FAIL) {
            refreshView?.finishRefresh(false)
        }
    }
}

fun LifecycleOwner.bindLoadMoreState(adapter: BaseQuickAdapter<*, *>, state: ListLoadMoreVM<*>, goneNoMoreData: Boolean = false) {
    observe(state.loadMoreState) {
        // Every emitted state, FAIL included, goes to the adapter's load-more module.
        adapter.loadMoreModule.applyLoadMoreState(it, goneNoMoreData)
    }
}

/**
 * The view-controller form of [bindAdapter]: pull-to-refresh loads the first page again, load
 * more asks reload(), and each list change goes to the adapter.
 */
fun <T> LifecycleOwner.bindLoadMoreState(
    viewModel: ListLoadMoreVM<T>,
    adapter: BaseQuickAdapter<T, *>,
    refreshView: SmartRefreshLayout? = null
) {
    // This variant binds no empty state and no error handling, so after a failed load the refresh
    // header closes only when the list changes.
    refreshView?.setOnRefreshListener { viewModel.initData(false) }
    observe(viewModel.retry) { viewModel.initData() }
    adapter.loadMoreModule.setOnLoadMoreListener { viewModel.reload() }
    bindLoadMoreState(adapter, viewModel)
    observeList(viewModel.list, object : ListDiffObserver<T>() {
        override fun onListDiff(previousList: List<T>?, newList: List<T>, diff: List<Pair<Int, List<T>>>?) {
            // The whole list is replaced and the diff is ignored.
            adapter.setList(newList)
            refreshView?.finishRefresh()
        }
    })
}

/** [bindAdapter] in the form an activity calls it by. */
fun <T> bindAdapter(owner: ViewElement, viewModel: ListLoadMoreVM<T>, adapter: BaseQuickAdapter<T, *>, refreshView: SmartRefreshLayout? = null) =
    owner.bindAdapter(viewModel, adapter, refreshView)
