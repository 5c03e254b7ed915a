package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore
import org.kodein.type.n_2

/**
 * @Desc : 字符串映射缓存
 */
class StringMapTypeToken : n_2<UserPreferenceStore<LinkedHashMap<String, String>>>()
