/*
 * Type token for UserPreference<String>, the same type that UserStringLiveDataType captures.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.push

import com.quanetia.user.UserPreference
import org.kodein.type.TypeReference

class UserStringHolderType : TypeReference<UserPreference<String>>()
