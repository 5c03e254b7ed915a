package com.quanetia.xindao.feature.http

import app.api2.HomeRewardApi
import org.kodein.type.TypeReference

/**
 * Subclassing keeps HomeRewardApi in the superclass signature despite type erasure.
 */
class EpsilonTypeTokenB : TypeReference<HomeRewardApi>()
