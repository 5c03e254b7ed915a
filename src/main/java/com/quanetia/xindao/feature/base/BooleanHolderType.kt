/*
 * Kodein type token for UserPreferenceStore<Boolean>; subclassing keeps the Boolean argument past
 * erasure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore
import org.kodein.type.TypeReference

class BooleanHolderType : TypeReference<UserPreferenceStore<Boolean>>()
