/*
 * Kotlin type token for ActProvider; the suppressions let it extend Kodein's TypeReference despite
 * that class's restricted visibility.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.home

import com.quanetia.xindao.entity.ActProvider
import org.kodein.type.TypeReference

class ActProviderToken : TypeReference<ActProvider>()
