/*
 * Keeps one Store of the online flag, made lazily on the first online() call. The Store starts
 * from NetworkUtils.isNetConnect, and the default-network callback then posts true or false.
 */
package com.quanetia.cookielib

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import com.quanetia.cookielib.livedata.Store

/**
 * Whether the device is online, kept current by the system's default-network callback.
 */
object NetworkState {

    private val online: Store<Boolean?> by lazy {
        Store<Boolean?>(NetworkUtils.isNetConnect).also { store ->
            val cm = LibConfig.app.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            cm?.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
                // postEvent hands the value over to the main thread, since these callbacks may
                // arrive on another thread.
                override fun onAvailable(network: Network) = store.postEvent(true)
                override fun onLost(network: Network) = store.postEvent(false)
            })
        }
    }

    fun online(): Store<Boolean?> = online
}
