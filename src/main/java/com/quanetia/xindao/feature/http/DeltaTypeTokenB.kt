package com.quanetia.xindao.feature.http

import app.api2.MessageApi
import org.kodein.type.TypeReference

/**
 * Subclassing keeps MessageApi in the superclass signature despite type erasure.
 */
class DeltaTypeTokenB : TypeReference<MessageApi>()
