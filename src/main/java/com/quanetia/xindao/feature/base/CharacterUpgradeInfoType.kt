/*
 * Kodein type token for a UserPreferenceStore of CharacterUpgradeInfo, keeping the full nested
 * generic type at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore
import com.quanetia.xindao.entity.sail.CharacterUpgradeInfo

import org.kodein.type.TypeReference

class CharacterUpgradeInfoType : TypeReference<UserPreferenceStore<CharacterUpgradeInfo>>()
