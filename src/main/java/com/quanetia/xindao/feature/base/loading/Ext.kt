/*
 * Runs a network request through processNet while driving a LoadingViewModel's loading state: SHOW
 * before the call, ERROR on failure, HIDE when data exists and EMPTY when the result is an empty
 * array, list or Pageable. Also supplies a default empty view for list adapters.
 */
package com.quanetia.xindao.feature.base.loading

import android.view.View
import android.widget.TextView
import app.api.HttpServiceManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanetia.cookielib.inflate2
import com.quanetia.loading.EmptyConfig
import com.quanetia.loading.LoadingConfig
import com.quanetia.loading.LoadingState
import com.quanetia.loading.LoadingStatus
import com.quanetia.loading.LoadingViewModel
import com.quanetia.util.Pageable
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.feature.http.processNet
import com.quanetia.xindao.general.R

/**
 * 请求网络处理流程： loading -> net -> 加载成功、加载为空页、加载失败-提示错误
 *
 * @receiver 主要用来装载loading状态和空页状态
 * @param request 发起接口回调
 * @param bean [LoadingBean]
 */
suspend fun <T> LoadingViewModel.loadingProcessNet(
    request: suspend HttpServiceManager.() -> ResponseEntity<T>?,
    bean: LoadingBean<T>
) {
    // A null showLoading only stops state changes; the default config still fills the state
    // object.
    val loadingConfig = bean.showLoading ?: LoadingConfig()
    // Falls back to the current state's empty config, keeping an earlier setting when the bean
    // gives none.
    val emptyConfig = bean.showEmpty
        ?: loadingState.value?.emptyConfig
        ?: EmptyConfig()
    val loading = LoadingState(
        LoadingStatus.HIDE, loadingConfig, emptyConfig
    )
    if (bean.showLoading != null) {
        this.loadingState.value = loading.copy(status = LoadingStatus.SHOW)
    }
    val (error, result) = processNet(request, bean)
    if (error) {// 失败
        if (bean.showLoading != null) {
            this.loadingState.value = loading.copy(status = LoadingStatus.ERROR)
        }
    } else {// 成功
        // Each cast is null for other types, and null counts as non-empty, so a null or
        // plain-object result reaches HIDE; only an empty Array, an empty List or a Pageable with
        // size 0 falls through to the empty branch.
        val array = result as? Array<*>
        if (array?.isEmpty() != true) {
            val list = result as? List<*>
            if (list?.isEmpty() != true) {
                val pageList = result as? Pageable
                if (pageList?.size != 0) {
                    if (bean.showLoading != null) {
                        this.loadingState.value = loading.copy(status = LoadingStatus.HIDE)
                    }
                    return
                }
            }
        }
        // 数据为空时展示空页
        if (bean.showEmpty != null) {
            this.loadingState.value = loading.copy(status = LoadingStatus.EMPTY)
        }
    }
}

/**
 * 设置空页
 *
 * @param msg 配置文案
 */
fun BaseQuickAdapter<*, *>.showEmptyView(msg: CharSequence = "这里空空如也") {
    // Only the first call inflates the layout; later calls keep the existing empty view and ignore
    // msg.
    if (emptyLayout == null) {
        inflate2<View>(R.layout.empty).apply {
            findViewById<TextView>(R.id.tv_desc).text = msg
        }.also {
            setEmptyView(it)
        }
    }
}
