package com.quanetia.xindao.feature.http

import app.api2.HostExamApi
import org.kodein.type.TypeReference

/**
 * Subclassing keeps HostExamApi in the superclass signature despite type erasure.
 */
class DeltaTypeTokenC : TypeReference<HostExamApi>()
