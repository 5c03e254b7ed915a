package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore
import org.kodein.type.TypeReference

/**
 * Type token for a [UserPreferenceStore] of a string map.
 */
class StringMapHolderToken : TypeReference<UserPreferenceStore<MutableMap<String, String>>>()
