package com.quanetia.xindao.feature.http

import app.api2.SailApi
import org.kodein.type.TypeReference

/**
 * Subclassing keeps SailApi readable from superType despite JVM type erasure.
 */
class SailApiTypeRef : TypeReference<SailApi>()
