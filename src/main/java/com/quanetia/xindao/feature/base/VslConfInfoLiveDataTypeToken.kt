/*
 * Type token that keeps Store<VslConfInfoBean> as a full generic type for Kodein bindings and
 * lookups.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.visualize.VslConfInfoBean
import org.kodein.type.TypeReference

class VslConfInfoLiveDataTypeToken: TypeReference<Store<VslConfInfoBean>>()
