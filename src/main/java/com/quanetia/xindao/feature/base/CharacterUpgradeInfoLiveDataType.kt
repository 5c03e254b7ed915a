@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.sail.CharacterUpgradeInfo
import org.kodein.type.TypeReference

/**
 * 角色升级信息
 */
class CharacterUpgradeInfoLiveDataType : TypeReference<Store<CharacterUpgradeInfo>>()
