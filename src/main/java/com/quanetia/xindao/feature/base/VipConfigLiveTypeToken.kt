@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.vip.VipConfig
import org.kodein.type.TypeReference

/**
 * @Desc : VIP配置
 */
class VipConfigLiveTypeToken : TypeReference<Store<VipConfig>>()
