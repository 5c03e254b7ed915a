package com.quanetia.xindao.bgmusic

import org.kodein.type.TypeReference

/**
 * Subclassing keeps the generic type HashSet<String> at runtime, which erasure would drop.
 */
internal class HashSetStringTypeToken : TypeReference<HashSet<String>>()
