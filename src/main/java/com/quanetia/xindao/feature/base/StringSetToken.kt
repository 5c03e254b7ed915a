@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import org.kodein.type.TypeReference

/**
 * Type token for a string hash set.
 */
class StringSetToken : TypeReference<HashSet<String>>()
