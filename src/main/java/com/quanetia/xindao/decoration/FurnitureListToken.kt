@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.decoration

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.furniture.FurnitureBean
import org.kodein.type.TypeReference

/**
 * [FurnitureBean] 列表Token
 */
class FurnitureListToken : TypeReference<Store<List<FurnitureBean>>>()
