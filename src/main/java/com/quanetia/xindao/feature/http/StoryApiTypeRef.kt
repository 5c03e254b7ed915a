package com.quanetia.xindao.feature.http

import app.api2.StoryApi
import org.kodein.type.TypeReference

/**
 * Subclassing keeps StoryApi readable from superType despite JVM type erasure.
 */
class StoryApiTypeRef : TypeReference<StoryApi>()
