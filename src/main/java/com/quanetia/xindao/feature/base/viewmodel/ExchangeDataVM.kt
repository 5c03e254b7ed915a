/*
 * Shared view model through which a parent screen and its child parts exchange visibility flags,
 * refresh requests by key and one primary data value.
 */
package com.quanetia.xindao.feature.base.viewmodel

import androidx.collection.ArrayMap
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store

class ExchangeDataVM : BaseViewModel() {

    private val children by lazy { ArrayMap<String, Boolean>() }
    val visibleStat = Store<ArrayMap<String, Boolean>>()
    val primaryData = Store<Any?>()
    val childRefresh = BaseLiveEvent<String>()

    fun setChildVisible(child: String, visible: Boolean = true) {
        children.put(child, visible)
        // The same map instance is stored on every call, so observers always see all flags set so
        // far, not just the latest change.
        visibleStat.value = children
    }

    fun refreshChild(key: String) {
        // Posted as a one-off event carrying the key of the child to refresh.
        childRefresh.post(key)
    }

    fun setPrimaryData(data: Any?) {
        primaryData.value = data
    }
}
