package com.quanetia.xindao.feature.http

import app.api2.BuddyApi
import org.kodein.type.TypeReference

/**
 * Subclassing keeps BuddyApi in the superclass signature despite type erasure.
 */
class AlphaTypeTokenC : TypeReference<BuddyApi>()
