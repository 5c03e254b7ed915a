@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.resonance.LatestResonancesResp
import org.kodein.type.TypeReference

/**
 * 最新共鸣信息
 */
class LatestResonancesLiveDataType : TypeReference<Store<LatestResonancesResp>>()
