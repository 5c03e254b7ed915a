/*
 * Kodein type token for TimeProvider. It captures the same type as TimeProviderTypeToken.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.xindao.entity.TimeProvider
import org.kodein.type.TypeReference

class TimeProviderBindingType : TypeReference<TimeProvider>()
