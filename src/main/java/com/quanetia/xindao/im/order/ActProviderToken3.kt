/*
 * Kodein TypeReference subclass capturing ActProvider as a type token; suppressions allow
 * visibility-restricted references.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.im.order

import com.quanetia.xindao.entity.ActProvider
import org.kodein.type.TypeReference

internal class ActProviderToken3 : TypeReference<ActProvider>()
