package com.quanetia.xindao.home

import com.quanetia.xindao.entity.ActProvider
import org.kodein.type.TypeReference

/**
 * Captures plain ActProvider, the same type HomeMainActProviderToken captures.
 */
class ActProviderToken : TypeReference<ActProvider>()
