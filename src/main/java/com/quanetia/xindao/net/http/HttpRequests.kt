package com.quanetia.xindao.net.http

import com.garvevia.android.util.livedata.LiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.feature.http.processNet
import com.quanetia.xindao.route.router.RequestCallback
import com.quanetia.xindao.route.router.RouterCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** The animation file a loading dialog plays, under assets/. */
class LoadingAnimAssetsPath(val path: String)

/** Whether the loading dialog shows, and with which animation. */
class LoadingBean(val show: Boolean, val assetsPath: LoadingAnimAssetsPath? = null)

/** A view model whose requests drive a loading dialog, and whose error page can ask to retry. */
interface LoadingProvider {
    val loadingState: Store<LoadingBean>
    val retry: LiveEvent<Boolean>
}

/** The callbacks and flags of one request: a loading dialog while it runs, a toast on failure. */
class NetProcessBean<T>(
    val success: ((T?) -> Unit)? = null,
    val error: ((Int, String) -> Unit)? = null,
    val showDialog: Boolean = true,
    val loadingAssetsPath: LoadingAnimAssetsPath? = null,
    val showToast: Boolean = true,
    val delay: Long? = null
) : RouterCallback<T>(success, error, showToast, delay = delay)

object HttpRequests {

    /** Runs the request on the main scope, without a loading dialog; results go to [callback]. */
    fun <T> request(request: suspend () -> ResponseEntity<T>?, callback: RouterCallback<T>) {
        GlobalScope.launch(Dispatchers.Main) { processNet({ request() }, callback) }
    }

    /** The callbacks of [request]: [error] with code and message, [success] with the data. */
    fun <T> callback(error: (Int, String) -> Unit, success: (T?) -> Unit): RouterCallback<T> =
        RequestCallback(success, error)

    /** Runs the request through the app's net flow, showing the provider's loading dialog meanwhile. */
    suspend fun <T> processRequest(
        provider: LoadingProvider,
        request: suspend () -> ResponseEntity<T>?,
        bean: NetProcessBean<T>
    ) {
        if (bean.showDialog) provider.loadingState.update(LoadingBean(true, bean.loadingAssetsPath))
        try {
            processNet({ request() }, bean)
        } finally {
            if (bean.showDialog) provider.loadingState.update(LoadingBean(false, bean.loadingAssetsPath))
        }
    }
}
