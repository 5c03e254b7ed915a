/*
 * Type token preserving UserPreferenceStore<UserSwitchConfBean> at runtime so Kodein can tell it
 * apart from stores of other beans.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore
import com.quanetia.xindao.entity.UserSwitchConfBean
import org.kodein.type.TypeReference

class UserSwitchConfResultTypeToken: TypeReference<UserPreferenceStore<UserSwitchConfBean>>()
