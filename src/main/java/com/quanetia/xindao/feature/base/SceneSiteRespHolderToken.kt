@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreference
import com.quanetia.xindao.entity.furniture.SceneSiteResp
import org.kodein.type.TypeReference

/**
 * Type token for a [UserPreference] of [SceneSiteResp].
 */
class SceneSiteRespHolderToken : TypeReference<UserPreference<SceneSiteResp>>()
