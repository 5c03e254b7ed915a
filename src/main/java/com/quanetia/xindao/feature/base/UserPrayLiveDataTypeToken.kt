@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.pray.UserPrayResp
import org.kodein.type.TypeReference

/**
 * @Description 祈愿
 */
class UserPrayLiveDataTypeToken: TypeReference<Store<UserPrayResp>>()
