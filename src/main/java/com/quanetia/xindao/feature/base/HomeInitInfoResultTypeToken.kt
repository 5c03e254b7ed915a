/*
 * Type token whose generic supertype records UserPreferenceStore<HomeInitInfoBean>, keeping that
 * argument, which erasure would drop, for Kodein lookups.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore
import com.quanetia.xindao.entity.user.HomeInitInfoBean
import org.kodein.type.TypeReference

class HomeInitInfoResultTypeToken: TypeReference<UserPreferenceStore<HomeInitInfoBean>>()
