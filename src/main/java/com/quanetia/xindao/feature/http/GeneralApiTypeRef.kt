package com.quanetia.xindao.feature.http

import api.GeneralApi
import org.kodein.type.TypeReference

/**
 * Subclassing preserves GeneralApi as the type argument read via superType.
 */
class GeneralApiTypeRef : TypeReference<GeneralApi>()
