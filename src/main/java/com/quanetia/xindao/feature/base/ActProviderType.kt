/*
 * Subclasses Kodein's TypeReference so ActProvider is recorded as a runtime type token for DI.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.xindao.entity.ActProvider

import org.kodein.type.TypeReference

class ActProviderType : TypeReference<ActProvider>()
