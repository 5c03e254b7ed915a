package com.quanetia.xindao.feature.http

import app.api2.ImageryApi
import org.kodein.type.TypeReference

/**
 * Subclassing keeps ImageryApi in the superclass signature despite type erasure.
 */
class BetaTypeTokenA : TypeReference<ImageryApi>()
