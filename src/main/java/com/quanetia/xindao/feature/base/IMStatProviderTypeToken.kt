package com.quanetia.xindao.feature.base

import com.quanetia.xindao.entity.IMStatProvider
import org.kodein.type.TypeReference

/**
 * Type token for the IMStatProvider that IMStatProviderBinding returns.
 */
class IMStatProviderTypeToken : TypeReference<IMStatProvider>()
