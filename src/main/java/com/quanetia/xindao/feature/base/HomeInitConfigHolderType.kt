/*
 * Kodein type token for UserPreferenceStore<HomeInitConfig?>, captured through subclassing so the
 * generic argument remains available at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore
import com.quanetia.xindao.entity.guidepost.HomeInitConfig
import org.kodein.type.TypeReference

class HomeInitConfigHolderType : TypeReference<UserPreferenceStore<HomeInitConfig?>>()
