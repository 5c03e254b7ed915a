/*
 * Captures the same Store<IslandBean> type as IslandLiveDataTypeToken, so both tokens describe one
 * identical type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.user.IslandBean
import org.kodein.type.TypeReference

class IslandLiveDataTypeToken2: TypeReference<Store<IslandBean>>()
