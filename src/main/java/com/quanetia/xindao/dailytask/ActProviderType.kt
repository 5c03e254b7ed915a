/*
 * Captures the generic ActProvider type as a Kodein type token for type-safe lookup.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.dailytask

import com.quanetia.xindao.entity.ActProvider
import org.kodein.type.TypeReference

class ActProviderType : TypeReference<ActProvider>()
