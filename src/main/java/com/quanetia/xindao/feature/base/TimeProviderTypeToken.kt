package com.quanetia.xindao.feature.base

import com.quanetia.xindao.entity.TimeProvider
import org.kodein.type.TypeReference

/**
 * Captures the same TimeProvider type as TimeProviderBindingType.
 */
class TimeProviderTypeToken : TypeReference<TimeProvider>()
