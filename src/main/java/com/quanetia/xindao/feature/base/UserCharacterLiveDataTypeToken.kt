@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.sail.UserCharacterBean
import org.kodein.type.TypeReference

/**
心理测试
 */
class UserCharacterLiveDataTypeToken: TypeReference<Store<UserCharacterBean>>()
