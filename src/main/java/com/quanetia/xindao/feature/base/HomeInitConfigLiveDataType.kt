/*
 * Kodein type token for Store<HomeInitConfig>, declared with a non-null argument and captured by
 * subclassing TypeReference.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.guidepost.HomeInitConfig
import org.kodein.type.TypeReference

class HomeInitConfigLiveDataType : TypeReference<Store<HomeInitConfig>>()
