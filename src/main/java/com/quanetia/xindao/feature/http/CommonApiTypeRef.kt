package com.quanetia.xindao.feature.http

import api.CommonApi
import org.kodein.type.TypeReference

/**
 * Subclassing keeps CommonApi readable from superType despite JVM type erasure.
 */
class CommonApiTypeRef : TypeReference<CommonApi>()
