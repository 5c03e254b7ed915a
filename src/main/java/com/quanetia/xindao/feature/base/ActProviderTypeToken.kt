/*
 * Subclassing TypeReference keeps ActProvider's type argument available at runtime for Kodein type
 * lookups.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.xindao.entity.ActProvider
import org.kodein.type.TypeReference

class ActProviderTypeToken : TypeReference<ActProvider>()
