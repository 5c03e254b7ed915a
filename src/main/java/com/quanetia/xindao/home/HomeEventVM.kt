package com.quanetia.xindao.home

import com.quanetia.cookielib.livedata.EventStore
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

/**
 * Holds two independent Boolean event stores; nothing here reads or writes them.
 */
class HomeEventVM : BaseViewModel() {

    val defaultEvent = EventStore<Boolean>()

    val extendsEvent = EventStore<Boolean>()
}
