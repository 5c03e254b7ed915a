package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.resource.kitty.GlobalWeatherPair
import org.kodein.type.n_2

/**
 * Subclassing keeps the Store<GlobalWeatherPair> type argument readable at runtime despite
 * erasure.
 */
class GlobalWeatherPairLiveTypeToken : n_2<Store<GlobalWeatherPair>>()
