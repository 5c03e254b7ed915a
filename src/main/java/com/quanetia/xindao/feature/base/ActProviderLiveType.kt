/*
 * Captures the ActProvider type as a Kodein TypeReference for use in DI lookups.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.xindao.entity.ActProvider

import org.kodein.type.TypeReference

class ActProviderLiveType : TypeReference<ActProvider>()
