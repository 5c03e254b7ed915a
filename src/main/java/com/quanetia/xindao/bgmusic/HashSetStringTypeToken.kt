/*
 * Keeps the generic type HashSet<String> available at runtime for Kodein lookups.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.bgmusic

import org.kodein.type.TypeReference

internal class HashSetStringTypeToken : TypeReference<HashSet<String>>()
