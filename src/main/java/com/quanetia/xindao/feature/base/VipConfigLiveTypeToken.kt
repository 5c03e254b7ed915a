package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.vip.VipConfig
import org.kodein.type.n_2

/**
 * @Desc : VIP配置
 */
class VipConfigLiveTypeToken : n_2<Store<VipConfig>>()
