@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore
import com.quanetia.xindao.entity.pray.UserPrayResp
import org.kodein.type.TypeReference

/**
 * @Description 祈愿结果
 */
class UserPrayResultTypeToken: TypeReference<UserPreferenceStore<UserPrayResp>>()
