/*
 * Type token for Store<GlobalWeatherPair>, so Kodein can tell this generic binding apart at
 * runtime despite type erasure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.resource.kitty.GlobalWeatherPair
import org.kodein.type.TypeReference

class GlobalWeatherPairLiveTypeToken : TypeReference<Store<GlobalWeatherPair>>()
