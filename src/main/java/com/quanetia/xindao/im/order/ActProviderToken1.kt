package com.quanetia.xindao.im.order

import com.quanetia.xindao.entity.ActProvider
import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps the generic type ActProvider available at runtime.
 */
internal class ActProviderToken1 : TypeReference<ActProvider>()
