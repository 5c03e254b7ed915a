package com.quanetia.xindao.feature.http

import api.ProfileApi
import org.kodein.type.TypeReference

/**
 * Subclassing keeps ProfileApi in the superclass signature despite type erasure.
 */
class AlphaTypeTokenB : TypeReference<ProfileApi>()
