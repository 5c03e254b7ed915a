package com.quanetia.xindao.feature.base

import com.quanetia.user.UserSettingStore
import com.quanetia.xindao.entity.vip.VipConfig
import org.kodein.type.TypeReference

/**
 * Keeps UserSettingStore<VipConfig> intact at runtime for Kodein's generic lookup.
 */
class VipConfigResultTypeToken : TypeReference<UserSettingStore<VipConfig>>()
