package com.quanetia.xindao.feature.base

import com.quanetia.xindao.entity.ActProvider

import org.kodein.type.TypeReference

/**
 * Captures ActProvider itself, not a Store; same type as ActProviderType.
 */
class ActProviderLiveType : TypeReference<ActProvider>()
