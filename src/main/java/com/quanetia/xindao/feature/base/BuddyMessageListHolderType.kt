@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore
import com.quanetia.xindao.entity.user.BuddyMessageBean
import org.kodein.type.TypeReference

/** Captures the generic type for a DI binding lookup. */
class BuddyMessageListHolderType : TypeReference<UserPreferenceStore<List<BuddyMessageBean>>>()
