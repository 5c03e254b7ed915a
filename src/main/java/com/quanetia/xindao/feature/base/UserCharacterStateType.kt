/*
 * Kodein type token for a UserPreferenceStore of UserCharacterBean. Subclassing TypeReference
 * preserves that generic argument, which a plain class literal would lose to erasure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore
import com.quanetia.xindao.entity.sail.UserCharacterBean
import org.kodein.type.TypeReference

class UserCharacterStateType : TypeReference<UserPreferenceStore<UserCharacterBean>>()
