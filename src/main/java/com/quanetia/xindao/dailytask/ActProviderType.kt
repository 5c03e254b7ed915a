package com.quanetia.xindao.dailytask

import com.quanetia.xindao.entity.ActProvider
import org.kodein.type.TypeReference

/**
 * Typed key for Kodein lookups of the ActProvider binding.
 */
class ActProviderType : TypeReference<ActProvider>()
