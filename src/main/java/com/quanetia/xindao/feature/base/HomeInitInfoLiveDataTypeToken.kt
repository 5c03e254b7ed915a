/*
 * Captures the full generic type Store<HomeInitInfoBean> at runtime so Kodein can bind and look it
 * up.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.user.HomeInitInfoBean
import org.kodein.type.TypeReference

class HomeInitInfoLiveDataTypeToken: TypeReference<Store<HomeInitInfoBean>>()
