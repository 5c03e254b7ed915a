package com.quanetia.xindao.feature.base

import org.kodein.type.TypeReference

/**
 * Type token for a string hash set.
 */
class StringSetToken : TypeReference<HashSet<String>>()
