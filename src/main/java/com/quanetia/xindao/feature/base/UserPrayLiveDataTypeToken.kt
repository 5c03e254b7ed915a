package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.pray.UserPrayResp
import org.kodein.type.TypeReference

/**
 * @Description 祈愿
 */
class UserPrayLiveDataTypeToken: TypeReference<Store<UserPrayResp>>()
