/*
 * Captures ActProvider as a Kodein generic type token by subclassing TypeReference.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.im

import com.quanetia.xindao.entity.ActProvider
import org.kodein.type.TypeReference

internal class ActProviderTypeRef : TypeReference<ActProvider>()
