@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.imagery

import com.quanetia.xindao.entity.ActProvider
import org.kodein.type.TypeReference

/**
 * Kodein 用于解析 ActProvider 泛型类型的类型引用
 */
class ActProviderTypeToken: TypeReference<ActProvider>()
