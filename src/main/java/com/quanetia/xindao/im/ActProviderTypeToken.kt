/*
 * Supplies a Kodein type token that keeps the generic ActProvider type at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.im

import com.quanetia.xindao.entity.ActProvider
import org.kodein.type.TypeReference

class ActProviderTypeToken : TypeReference<ActProvider>()
