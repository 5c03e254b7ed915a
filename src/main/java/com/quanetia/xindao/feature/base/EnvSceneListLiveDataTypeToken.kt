@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.group.EnvSceneBean
import org.kodein.type.TypeReference

/**
风景类型
 */
class EnvSceneListLiveDataTypeToken : TypeReference<Store<List<EnvSceneBean>>>()
