/*
 * Kodein type token for a UserSettingStore holding string-to-boolean maps. Subclassing captures
 * its full generic type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.user.UserSettingStore
import org.kodein.type.TypeReference

class BooleanMapStateType : TypeReference<UserSettingStore<Map<String, Boolean>>>()
