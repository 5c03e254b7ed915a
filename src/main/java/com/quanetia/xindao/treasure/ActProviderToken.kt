/*
 * Subclassing TypeReference keeps the full ActProvider type available at runtime for Kodein
 * lookups.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.treasure

import com.quanetia.xindao.entity.ActProvider
import org.kodein.type.TypeReference

class ActProviderToken : TypeReference<ActProvider>()
