package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore
import com.quanetia.xindao.entity.pray.UserPrayResp
import org.kodein.type.TypeReference

/**
 * @Description 祈愿结果
 */
class UserPrayResultTypeToken: TypeReference<UserPreferenceStore<UserPrayResp>>()
