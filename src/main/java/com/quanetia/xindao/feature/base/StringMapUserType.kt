/*
 * Kodein type token for a UserSettingStore whose value is a map from strings to strings.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.user.UserSettingStore

import org.kodein.type.TypeReference

class StringMapUserType : TypeReference<UserSettingStore<Map<String, String>>>()
