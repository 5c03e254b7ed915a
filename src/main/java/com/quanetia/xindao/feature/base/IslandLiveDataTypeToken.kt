/*
 * Type token that keeps the generic type Store<IslandBean> available at runtime for Kodein binding
 * and retrieval.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.user.IslandBean
import org.kodein.type.TypeReference

class IslandLiveDataTypeToken: TypeReference<Store<IslandBean>>()
