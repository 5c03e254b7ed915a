package com.quanetia.xindao.feature.base

import com.quanetia.xindao.entity.ActProvider
import org.kodein.type.TypeReference

/**
 * Subclassing keeps the ActProvider type argument available at runtime despite erasure.
 */
class ActProviderTypeToken : TypeReference<ActProvider>()
