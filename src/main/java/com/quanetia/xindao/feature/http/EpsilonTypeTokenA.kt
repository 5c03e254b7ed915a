package com.quanetia.xindao.feature.http

import app.api2.ChallengeApi
import org.kodein.type.TypeReference

/**
 * Subclassing keeps ChallengeApi in the superclass signature despite type erasure.
 */
class EpsilonTypeTokenA : TypeReference<ChallengeApi>()
