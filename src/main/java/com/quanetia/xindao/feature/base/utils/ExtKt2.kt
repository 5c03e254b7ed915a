/*
 * Provides extension helpers for fragment swapping, HTTP requests run under a loading view model,
 * adapter diff updates, load-more state handling and lifecycle-guarded activity calls. The two
 * request helpers chain: loadingHttpWithCallbacks packs its callbacks into a LoadingBean and
 * passes it to loadingHttp, which runs loadingProcessNet in the view model's scope. setDiffData
 * turns both lists into section items, diffs them with diffLists and hands the result to
 * applyDiffResult. The ActProvider helpers read the activity each time they run and skip the task
 * when the activity is missing or not a FragmentActivity.
 */
package com.quanetia.xindao.feature.base.utils

import android.app.Activity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.DeviceUtils
import com.quanetia.loading.LoadingConfig
import com.quanetia.loading.LoadingViewModel
import com.quanetia.recyclerview.BaseSectionAdapter
import com.quanetia.xindao.entity.ActProvider
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.feature.base.loading.LoadingBean
import com.quanetia.xindao.feature.base.loading.loadingProcessNet
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import app.api.HttpServiceManager
import kotlinx.coroutines.launch
import observer.diffLists

/**
 * Replace Fragment by Activity
 * @param targetId Int viewId
 * @param detach Boolean 是否强制替换已有的Fragment，默认否
 * @param tag String? Fragment TAG
 * @param creator Function0<Fragment>
 */
fun FragmentActivity.replaceFragment(targetId: Int, detach: Boolean = false, tag: String? = null, creator: () -> Fragment) {
    // The container is replaced only when it is empty or detach is true; otherwise the existing
    // fragment stays and creator is never called.
    val previousFragment = supportFragmentManager.findFragmentById(targetId)
    if (detach || previousFragment == null) { // 没有上一个Fragment 或 强制要求删除并替换为新的Fragment
        val transaction = supportFragmentManager.beginTransaction()
        previousFragment?.let { transaction.remove(it) }
        transaction.replace(targetId, creator(), tag)
        // commit() schedules the transaction rather than running it at once, so a findFragmentById
        // right after this call may still return the previous fragment.
        transaction.commit()
    }
}

/**
 * Remove child Fragment by Fragment
 * @param targetId Int viewId
 */
fun Fragment.removeChildFragment(targetId: Int) {
    val previousFragment = childFragmentManager.findFragmentById(targetId)
    if (previousFragment != null) { // 有上一个Fragment 需要进行删除
        val transaction = childFragmentManager.beginTransaction()
        transaction.remove(previousFragment)
        transaction.commit()
    }
}

/**
 * Replace Fragment by Fragment
 * @param targetId Int viewId
 * @param detach Boolean 是否强制替换已有的Fragment，默认否
 * @param creator Function0<Fragment>
 */
fun Fragment.replaceChildFragment(targetId: Int, detach: Boolean = false, creator: () -> Fragment) {
    // This follows the same rule as replaceFragment but uses the child manager and sets no tag.
    val previousFragment = childFragmentManager.findFragmentById(targetId)
    if (detach || previousFragment == null) { // 没有上一个Fragment 或 强制要求删除并替换为新的Fragment
        val transaction = childFragmentManager.beginTransaction()
        previousFragment?.let { transaction.remove(it) }
        transaction.replace(targetId, creator())
        transaction.commit()
    }
}

fun <T> LoadingViewModel.loadingHttp(
    request: suspend HttpServiceManager.() -> ResponseEntity<T>?,
    bean: LoadingBean<T>
) {
    scope.launch {
        loadingProcessNet(request, bean)
    }
}

fun <T> LoadingViewModel.loadingHttpWithCallbacks(
    request: suspend HttpServiceManager.() -> ResponseEntity<T?>,
    success: ((T?) -> Unit)? = null,
    error: ((Int, String) -> Unit)? = null,
    showToast: Boolean = true,
    loading: LoadingConfig? = LoadingConfig(),
    delay: Long? = null
) {
    // showToast becomes the bean's showErrorMsg, and the defaults give a fresh LoadingConfig and
    // no delay.
    loadingHttp(request, LoadingBean(success, error, loading, showErrorMsg = showToast, delay = delay))
}

/**
 * 设置[BaseSectionAdapter]数据
 * @param oldOne List<T>?
 * @param newOne List<T>
 */
fun <T> BaseSectionAdapter<T>.setDiffData(
    oldOne: List<T>?, newOne: List<T>
) {
    // Both lists pass through convertToSectionItems, so the diff and the adapter update work on
    // the same item form.
    val oldList = convertToSectionItems(oldOne)
    val newList = convertToSectionItems(newOne)
    val diffs = diffLists(oldList, newList)
    applyDiffResult(oldList, newList, diffs)
}

/**
 * Items are compared by index against data, walking only the receiver's indices: [a,b] against
 * [a,b,c] gives false, but [a,b,c] against [a,b] gives true because getOrNull(2) is null.
 */
fun <T> List<T>.hasChangedItems(data: List<T>): Boolean {
    forEachIndexed { index, item ->
        if (item != data.getOrNull(index)) {
            return true
        }
    }
    return false
}

fun <T, VH : BaseViewHolder> BaseQuickAdapter<T, VH>.applyDiffResult(
    oldOne: List<T>?,
    newOne: List<T>,
    simpleChange: List<Pair<Int, List<T>>>?
) {
    // With no diff result or an empty adapter, the whole list is reset.
    if (simpleChange == null || data.isEmpty()) {
        setList(newOne)
        return
    }
    // An empty diff can still hide items that moved, so the lists are checked index by index
    // before choosing between a reset and a plain redraw.
    if (simpleChange.isEmpty()) {
        // 没有差异项，逐项比较后决定重新设置数据还是整体刷新
        if (newOne.hasChangedItems(data)) {
            setList(newOne)
        } else {
            notifyDataSetChanged()
        }
    } else {
        // Only the first pair is used: its first value is the start index and its second holds the
        // affected items.
        if ((oldOne?.size ?: 0) == 0) {
            // 原本旧数据就是空数据
            setList(newOne)
        } else if ((oldOne?.size ?: 0) > newOne.size) {
            // 移除了部分数据
            for (i in 0 until simpleChange.first().second.size) {
                // The same index is removed repeatedly because each removal shifts later items
                // down; for (2,[x,y]) this removes the items first at 2 and 3, and the range check
                // stops early if data runs short.
                if (simpleChange.first().first in 0 until data.size) {
                    data.removeAt(simpleChange.first().first)
                }
            }
            // headerLayoutCount is added so the notified positions match adapter positions that
            // include header views.
            notifyItemRangeRemoved(headerLayoutCount + simpleChange.first().first, simpleChange.first().second.size)
            if (data.isEmpty()) {
                notifyDataSetChanged()
            }
        } else {
            // The insert index is capped at data.size, so a start index past the end appends the
            // items instead.
            addData(simpleChange.first().first.coerceAtMost(data.size), simpleChange.first().second)
        }
    }
}

/**
 * true maps to COMPLETE (more pages can load) and false to END.
 */
val Boolean.loadMoreState: LoadState
    get() = if (this) LoadState.COMPLETE else LoadState.END

fun BaseLoadMoreModule.applyLoadMoreState(
    state: LoadState,
    goneNoMoreData: Boolean = false
) {
    // Any other state leaves the module untouched.
    when (state) {
        LoadState.END -> this.loadMoreEnd(goneNoMoreData)
        LoadState.COMPLETE -> this.loadMoreComplete()
        LoadState.FAIL -> this.loadMoreFail()
        else -> {}
    }
}

@JvmName("applyLoadMoreStateOf")
fun applyLoadMoreState(module: BaseLoadMoreModule, state: LoadState, goneNoMoreData: Boolean = false) =
    module.applyLoadMoreState(state, goneNoMoreData)

fun Activity.onBackPressedSafely() = if (!isFinishing) onBackPressed() else Unit

/**
 * dismissAllowingStateLoss avoids the exception that dismiss throws after the host's state has
 * been saved.
 */
fun DialogFragment.dismissDialogSafely() = if (isAdded) dismissAllowingStateLoss() else Unit

fun ActProvider.runWhenCreated(task: (act: FragmentActivity) -> Unit) {
    val act = activity?.get() as? FragmentActivity
    // The task runs only at CREATED or later; otherwise it is dropped with no retry.
    if (act != null && act.lifecycle.currentState >= Lifecycle.State.CREATED) {
        task.invoke(act)
    }
}

fun ActProvider.runDelayedIfActive(task: (act: FragmentActivity) -> Unit) {
    (activity?.get() as? FragmentActivity)?.let {
        // The task runs at once only when the state is above CREATED (STARTED or RESUMED);
        // otherwise it is checked once more after 200 ms, when the activity is read again and the
        // task is dropped if it is still not active.
        if (it.lifecycle.currentState > Lifecycle.State.CREATED) {
            task.invoke(it)
        } else {
            // 尚未进入活跃状态时延迟再检查一次
            DeviceUtils.postDelayed({
                (activity?.get() as? FragmentActivity)?.let { act ->
                    if (act.lifecycle.currentState > Lifecycle.State.CREATED) {
                        task.invoke(act)
                    }
                }
            }, 200)
        }
    }
}

/** The call form some view models use for [loadMoreState]. */
fun Boolean.toLoadMoreState() = loadMoreState

/** Finishes the activity unless it is finishing already. */
fun Activity.safeFinish() = if (!isFinishing) finish() else Unit
