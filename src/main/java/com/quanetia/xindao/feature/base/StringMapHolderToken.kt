@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore
import org.kodein.type.TypeReference

/**
 * Type token for a [UserPreferenceStore] of a string map.
 */
class StringMapHolderToken : TypeReference<UserPreferenceStore<MutableMap<String, String>>>()
