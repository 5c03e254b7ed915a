@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.decoration

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.furniture.SceneSiteResp
import org.kodein.type.TypeReference

/**
 * [SceneSiteResp] Token
 */
class SceneSiteRespToken : TypeReference<Store<SceneSiteResp>>()
