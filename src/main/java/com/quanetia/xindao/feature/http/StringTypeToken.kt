/*
 * Captures the String type at runtime through TypeReference, for Kodein type tokens.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.http

import org.kodein.type.TypeReference

class StringTypeToken() : TypeReference<String>()
