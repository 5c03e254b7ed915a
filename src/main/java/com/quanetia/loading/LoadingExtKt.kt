/*
 * Binds a LoadingViewModel's loadingState store to on-screen feedback for a ViewElement, either as
 * an inline MultiStateLayout (bindState) or as a LoadingDialog per element (bindDialog). Defaults
 * written by configure are read only when a state arrives or a dialog is built, so configure
 * should run before binding for them to take effect. Dialogs sit in one shared LifecycleMap keyed
 * by ViewElement; its create override builds a dialog from the element's rootActivity, and
 * onItemRemoved dismisses a removed one. syncEmptyState switches a store between HIDE and EMPTY
 * from a list's emptiness, and the last few functions only forward to these.
 */
package com.quanetia.loading

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import com.quanetia.cookielib.arch.view.ViewElement
import com.quanetia.cookielib.DeviceUtils
import com.quanetia.cookielib.livedata.Store
import com.quanetia.util.LifecycleMap

/**
 * Shared by every bindDialog caller; obtainDialog reads dialogs from here by ViewElement.
 */
private val loadingDialogs = object : LifecycleMap<ViewElement, LoadingDialog>() {

    override fun onItemRemoved(item: LoadingDialog?) {
        item?.dismiss()
    }

    override fun create(target: ViewElement) = LoadingDialog(target.rootActivity, DialogStyle)
}

/**
 * Read inside create, so changing it later affects only dialogs built after the change.
 */
private var DialogStyle = 0

internal var DefaultLoadingStr = ""
internal var DefaultErrorStr = ""
private var DefaultLoadingPath = ""
private var DefaultDialogPath = ""
private var DefaultRetryBtnStr = ""
internal var DefaultEmptyRes = 0
internal var DefaultErrorRes = 0
internal var DefaultEmptyStr: CharSequence = ""

/**
 * 配置加载渲染
 */
fun ViewElement.bindState(
    container: ViewGroup,
    viewModel: LoadingViewModel,
    emptyBtnStr: String? = null,
    retryBtn: Boolean = true,
    emptyBtnAction: (() -> Unit)? = null
) {
    // Each call adds a fresh MultiStateLayout to container, so binding the same container twice
    // stacks two layouts.
    val loadingLayout = MultiStateLayout(this)
    container.addView(loadingLayout)

    DeviceUtils.observe(this, viewModel.loadingState) {
        // A null state is skipped and the layout keeps whatever it last showed.
        it ?: return@observe
        when (it.status) {
            LoadingStatus.SHOW -> {
                var loadingText: CharSequence = it.loadingConfig.loadingText
                // When highlight is set, the text is wrapped in a SpannableString whose colour
                // span covers its whole length; otherwise the plain text passes through.
                if (it.loadingConfig.highlight) {
                    loadingText = SpannableString(it.loadingConfig.loadingText)
                    loadingText.setSpan(ForegroundColorSpan(0xfff8f8f8.toInt()), 0, loadingText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                // The first non-null of loadingStr, dialogPath and DefaultLoadingPath is passed;
                // e.g. loadingStr null and dialogPath "a" gives "a".
                loadingLayout.showLoading(it.loadingConfig.loadingStr ?: it.loadingConfig.dialogPath ?: com.quanetia.loading.DefaultLoadingPath, loadingText)
            }
            LoadingStatus.HIDE -> {
                loadingLayout.hideLoading()
            }
            LoadingStatus.EMPTY -> {
                var emptyText: CharSequence = it.emptyConfig.emptyText
                if (it.emptyConfig.highlight) {
                    emptyText = SpannableString(it.emptyConfig.emptyText)
                    emptyText.setSpan(ForegroundColorSpan(0xfff8f8f8.toInt()), 0, emptyText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                loadingLayout.showState(it.emptyConfig.emptyRes,
                    emptyText,
                    emptyBtnStr,
                    LoadingStatus.EMPTY,
                    emptyBtnAction)
            }
            LoadingStatus.ERROR -> {
                var retryStr: String? = null
                var errorText: CharSequence = it.loadingConfig.errorText
                if (it.loadingConfig.highlight) {
                    errorText = SpannableString(it.loadingConfig.errorText)
                    errorText.setSpan(ForegroundColorSpan(0xfff8f8f8.toInt()), 0, errorText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                // A retry label is shown only when retryBtn is true and configure supplied a
                // non-empty string; otherwise retryStr stays null.
                if (retryBtn && com.quanetia.loading.DefaultRetryBtnStr.isNotEmpty())
                    retryStr = com.quanetia.loading.DefaultRetryBtnStr
                loadingLayout.showState(it.loadingConfig.errorRes, errorText, retryStr, LoadingStatus.ERROR) {
                    // Tapping retry emits true on retry.
                    viewModel.retry.emit(true)
                }
            }
            else -> {
            }
        }
    }
}

/**
 * 响应dialog加载时显示
 */
fun ViewElement.bindDialog(module: LoadingViewModel?) {

    module ?: return

    // Nothing is observed when isIgnored() returns true, so no dialog is ever created for this
    // element.
    if (!module.loadingState.isIgnored()) {
        DeviceUtils.observe(this, module.loadingState) {
            it ?: return@observe
            when (it.status) {
                // Unlike bindState, dialogPath is tried before loadingStr, with DefaultDialogPath
                // last.
                LoadingStatus.SHOW -> obtainDialog(this).setDialogPath(it.loadingConfig.dialogPath ?: it.loadingConfig.loadingStr
                ?: DefaultDialogPath)
                // HIDE, ERROR and EMPTY all close the element's dialog.
                LoadingStatus.HIDE, LoadingStatus.ERROR, LoadingStatus.EMPTY -> obtainDialog(this).dismiss()
                else -> {
                }
            }
        }
    }
}

/**
 * 同步list的数据根据状态来判断无数据的情况，失败状态不需要管。
 */
fun Store<LoadingState>.syncEmptyState(it: List<*>) {
    // Without a current value the store is left untouched.
    val state = value ?: return
    // Only HIDE and EMPTY swap: an empty list turns HIDE into EMPTY, a non-empty list turns EMPTY
    // back into HIDE, and SHOW or ERROR stay as they are.
    if (it.isEmpty()) {
        if (state.status == LoadingStatus.HIDE) {
            update(state.copy(status = LoadingStatus.EMPTY))
        }
    } else {
        if (state.status == LoadingStatus.EMPTY) {
            update(state.copy(status = LoadingStatus.HIDE))
        }
    }
}

/**
 * 配置数据
 */
fun configure(dialogStyle: Int,
              retryBtnStr: String,
              config: LoadingConfig,
              emptyConfig: EmptyConfig) {
    DialogStyle = dialogStyle
    DefaultRetryBtnStr = retryBtnStr

    // At least one of dialogPath and loadingStr must be non-null, or the !! throws; each default
    // prefers its own field and falls back to the other.
    DefaultDialogPath = config.dialogPath ?: config.loadingStr!!
    DefaultLoadingPath = config.loadingStr ?: config.dialogPath!!

    DefaultLoadingStr = config.loadingText
    DefaultErrorRes = config.errorRes
    DefaultErrorStr = config.errorText

    DefaultEmptyRes = emptyConfig.emptyRes
    DefaultEmptyStr = emptyConfig.emptyText
}

/**
 * Returns the dialog the shared map holds for this element.
 */
private fun obtainDialog(fragment: ViewElement) = loadingDialogs[fragment]

// Other forms under which the code binds the loading views.

fun ViewElement.bindLoadingView(container: ViewGroup, viewModel: LoadingViewModel) = bindState(container, viewModel)

fun ViewElement.bindLoading(container: ViewGroup, viewModel: LoadingViewModel) = bindState(container, viewModel)

fun ViewElement.bindLoadingState(container: ViewGroup, viewModel: LoadingViewModel) = bindState(container, viewModel)

@JvmName("bindLoadingOf")
fun bindLoading(owner: ViewElement, container: ViewGroup, viewModel: LoadingViewModel) = owner.bindState(container, viewModel)

@JvmName("bindDialogOf")
fun bindDialog(owner: ViewElement, module: LoadingViewModel?) = owner.bindDialog(module)

@JvmName("syncEmptyStateOf")
fun syncEmptyState(store: Store<LoadingState>, list: List<*>) = store.syncEmptyState(list)
