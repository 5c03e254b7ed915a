/*
 * Kodein type token for UserPreferenceStore<UserImageryBean>, declared with a non-null argument
 * and captured by subclassing TypeReference.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore
import com.quanetia.xindao.entity.imagery.UserImageryBean
import org.kodein.type.TypeReference

class UserImageryHolderType : TypeReference<UserPreferenceStore<UserImageryBean>>()
