package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore
import org.kodein.type.TypeReference

/** Captures the generic type for a DI binding lookup. */
class StringListHolderType : TypeReference<UserPreferenceStore<List<String>>>()
