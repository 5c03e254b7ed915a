/*
 * Kodein type token for UserPreferenceStore<Int>, capturing the Int argument by subclassing.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore
import org.kodein.type.TypeReference

class IntegerHolderType : TypeReference<UserPreferenceStore<Int>>()
