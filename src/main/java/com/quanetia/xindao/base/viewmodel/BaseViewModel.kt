/*
 * Base view model that exposes loadingState and retry as a LoadingProvider and starts network
 * requests. The parameter-list onlyNet packs its callbacks and flags into a NetProcessBean and
 * calls the bean overload. That overload launches a coroutine that hands this view model, the
 * request and the bean to HttpRequests.processRequest.
 */
package com.quanetia.xindao.base.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.viewModelScope

import com.garvevia.android.util.livedata.LiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.net.http.HttpRequests
import com.quanetia.xindao.net.http.LoadingAnimAssetsPath
import com.quanetia.xindao.net.http.LoadingBean
import com.quanetia.xindao.net.http.LoadingProvider
import com.quanetia.xindao.net.http.NetProcessBean

import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel(), LoadingProvider, LifecycleObserver {

    override val loadingState = Store<LoadingBean>()

    override val retry = LiveEvent<Boolean>()

    /**
     * All callbacks and options are optional, so a bare onlyNet(request) is allowed.
     */
    fun <T> onlyNet(
        request: suspend () -> ResponseEntity<T>?,
        success: ((T?) -> Unit)? = null,
        error: ((Int, String) -> Unit)? = null,
        showDialog: Boolean = true,
        showToast: Boolean = true,
        loadingAssetsPath: LoadingAnimAssetsPath? = null,
        delay: Long? = null
    ) {
        onlyNet(request, NetProcessBean(success, error, showDialog, loadingAssetsPath = loadingAssetsPath, showToast = showToast, delay = delay))
    }

    fun <T> onlyNet(request: suspend () -> ResponseEntity<T>?, bean: NetProcessBean<T>) {
        // The coroutine runs in viewModelScope, so it is cancelled when the view model is cleared.
        viewModelScope.launch {
            HttpRequests.processRequest(this@BaseViewModel, request, bean)
        }
    }
}
