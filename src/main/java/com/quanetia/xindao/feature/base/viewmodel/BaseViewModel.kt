/*
 * Gives screen view models a base that runs HTTP calls and also acts as its own lifecycle owner.
 * Each public request entry point narrows down to launchRequest. It packs the callbacks and
 * loading options into a LoadingBean, and the private sendRequest hands that bean, with the call,
 * to loadingHttp. The registry moves to CREATED at construction and to DESTROYED in onCleared, so
 * observers tied to this owner live as long as the view model. The scope required by
 * LoadingViewModel is viewModelScope, which is cancelled when the view model is cleared.
 */
package com.quanetia.xindao.feature.base.viewmodel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quanetia.cookielib.livedata.BooleanTrigger
import com.quanetia.cookielib.livedata.Store
import com.quanetia.loading.EmptyConfig
import com.quanetia.loading.LoadingConfig
import com.quanetia.loading.LoadingState
import com.quanetia.loading.LoadingViewModel
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.feature.base.loading.LoadingBean
import com.quanetia.xindao.feature.base.utils.loadingHttp
import app.api.HttpServiceManager
import com.quanetia.xindao.route.util.getAppKodein
import kotlinx.coroutines.CoroutineScope
import org.kodein.di.instance

abstract class BaseViewModel : ViewModel(), LoadingViewModel, DefaultLifecycleObserver,
    LifecycleOwner {

    /**
     * Obtained from the app's Kodein container through a delegate. Request lambdas run with this
     * HttpServiceManager type as their receiver.
     */
    protected val serviceManager: HttpServiceManager by getAppKodein().instance()
    var requestId: String? = null

    /**
     * Free-form map that callers can attach any value to by key; nothing in this class reads it.
     */
    val mTags: HashMap<String, Any> = HashMap()

    //请求状态和错误信息
    override val loadingState: Store<LoadingState> = Store()

    //重试处理
    override val retry: BooleanTrigger = BooleanTrigger()

    /**
     * Although this is lazy, the init block reads it, so the registry is always built during
     * construction.
     */
    private val lifecycleRegistry: LifecycleRegistry by lazy {
        LifecycleRegistry(this)
    }

    init {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    fun <T> launchRequest(
        request: suspend HttpServiceManager.() -> ResponseEntity<T>?,
        success: ((T?) -> Unit)? = null,
        error: ((Int, String) -> Unit)? = null,
        showDialog: Boolean = true,
        showToast: Boolean = true,
        loading: LoadingConfig? = LoadingConfig(),
        empty: EmptyConfig? = null,
        delay: Long? = null,
        onFinish: ((Int, String, Any) -> Unit)? = null,
        errorMsgWhitelist: List<Int>? = null,
        onRequestId: ((String) -> Unit)? = null
    ) {
        // showDialog only gates the loading config; the empty config and all callbacks still pass
        // through. For example, showDialog=false with loading=LoadingConfig() gives the bean a
        // null loading config.
        val expectLoading = if (showDialog) loading else null
        sendRequest(
            request, LoadingBean(
                success, error,
                expectLoading, empty, showToast, errorMsgWhitelist, delay, onFinish,
                onRequestId
            )
        )
    }

    /**
     * A request whose loading state shows in the page (bindState) when showLoading is true, and
     * whose empty result shows the empty page when emptyConfig is given.
     */
    fun <T> request(
        request: suspend HttpServiceManager.() -> ResponseEntity<T>?,
        success: ((T?) -> Unit)? = null,
        error: ((Int, String) -> Unit)? = null,
        showLoading: Boolean = true,
        loadingConfig: LoadingConfig? = LoadingConfig(),
        emptyConfig: EmptyConfig? = null,
        showToast: Boolean = true,
        onFinish: ((Int, String, Any) -> Unit)? = null
    ) = launchRequest(request, success, error, showLoading, showToast, loadingConfig, emptyConfig, onFinish = onFinish)

    /** [request] in the form some view models call it by: the call, then what its data does. */
    protected fun <T> sendRequest(
        request: suspend HttpServiceManager.() -> ResponseEntity<T>?,
        success: ((T?) -> Unit)? = null
    ) = request(request, success)

    /** [sendRequest] with the failure ([codeInvalid]), the codes it takes itself ([intercept]) and the end ([complete]). */
    protected fun <T> sendRequest(
        request: suspend HttpServiceManager.() -> ResponseEntity<T>?,
        success: ((T?) -> Unit)? = null,
        codeInvalid: ((Int, String) -> Unit)?,
        intercept: List<Int>? = null,
        complete: ((Int, String, Any) -> Unit)? = null
    ) = launchRequest(request, success, codeInvalid, errorMsgWhitelist = intercept, onFinish = complete)

    /**
     * Moving to DESTROYED here ends observers registered against this owner when the view model is
     * cleared.
     */
    override fun onCleared() {
        super.onCleared()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    /**
     * Kept apart from the public overloads by its LoadingBean parameter, so every public path
     * reaches loadingHttp only through here.
     */
    private fun <T> sendRequest(
        request: suspend HttpServiceManager.() -> ResponseEntity<T>?,
        bean: LoadingBean<T>
    ) {
        loadingHttp(request, bean)
    }

    override val scope: CoroutineScope
        get() = viewModelScope
}
