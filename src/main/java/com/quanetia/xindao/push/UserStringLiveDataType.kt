package com.quanetia.xindao.push

import com.quanetia.user.UserPreference
import org.kodein.type.TypeReference

/**
 * Captures UserPreference<String>, the same runtime type as UserStringHolderType.
 */
class UserStringLiveDataType : TypeReference<UserPreference<String>>()
