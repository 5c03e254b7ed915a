/*
 * Captures UserPreference<String> as a runtime type, matching UserStringHolderType exactly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.push

import com.quanetia.user.UserPreference
import org.kodein.type.TypeReference

class UserStringLiveDataType : TypeReference<UserPreference<String>>()
