@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore
import org.kodein.type.TypeReference

/**
 * @Desc : 字符串映射缓存
 */
class StringMapTypeToken : TypeReference<UserPreferenceStore<LinkedHashMap<String, String>>>()
