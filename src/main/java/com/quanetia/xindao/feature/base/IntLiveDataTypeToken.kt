/*
 * Type token carrying Store<Int> past erasure, matching what IntLiveDataBinding returns.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import org.kodein.type.TypeReference

class IntLiveDataTypeToken : TypeReference<Store<Int>>()
