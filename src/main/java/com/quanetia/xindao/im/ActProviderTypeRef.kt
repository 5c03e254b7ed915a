package com.quanetia.xindao.im

import com.quanetia.xindao.entity.ActProvider
import org.kodein.type.TypeReference

/**
 * Declares the same ActProvider type token as ActProviderTypeToken.
 */
internal class ActProviderTypeRef : TypeReference<ActProvider>()
