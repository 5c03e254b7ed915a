/*
 * Kodein type token for IMStatProvider, declared as a TypeReference subclass with visibility
 * checks suppressed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.xindao.entity.IMStatProvider
import org.kodein.type.TypeReference

class IMStatProviderTypeToken : TypeReference<IMStatProvider>()
