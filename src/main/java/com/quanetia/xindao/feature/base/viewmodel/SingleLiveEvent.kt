package com.quanetia.xindao.feature.base.viewmodel

import com.quanetia.cookielib.livedata.BaseLiveEvent

/**
 * An event a view model sends to its screen: each value reaches the observers registered when it
 * is set, once, and is not replayed to later ones.
 */
class SingleLiveEvent<T> : BaseLiveEvent<T>()
