/*
 * Type token keeping UserSettingStore<VipConfig> intact at runtime; it targets UserSettingStore,
 * not UserPreferenceStore.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.user.UserSettingStore
import com.quanetia.xindao.entity.vip.VipConfig
import org.kodein.type.TypeReference

class VipConfigResultTypeToken : TypeReference<UserSettingStore<VipConfig>>()
