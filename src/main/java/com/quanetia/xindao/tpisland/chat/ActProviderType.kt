/*
 * Gives Kodein a concrete TypeReference subclass so the generic ActProvider type survives erasure
 * at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.tpisland.chat

import com.quanetia.xindao.entity.ActProvider
import org.kodein.type.TypeReference

class ActProviderType : TypeReference<ActProvider>()
