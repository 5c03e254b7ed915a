package com.quanetia.xindao.feature.base

import com.quanetia.xindao.entity.TimeProvider
import org.kodein.type.TypeReference

/**
 * Captures the same TimeProvider type as TimeProviderTypeToken.
 */
class TimeProviderBindingType : TypeReference<TimeProvider>()
