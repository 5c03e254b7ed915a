/*
 * Kodein type token for a UserPreferenceStore holding a String, used to key DI bindings.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore

import org.kodein.type.TypeReference

class StringWrapperType : TypeReference<UserPreferenceStore<String>>()
