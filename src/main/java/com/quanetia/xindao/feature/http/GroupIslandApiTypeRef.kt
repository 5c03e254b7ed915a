package com.quanetia.xindao.feature.http

import app.api2.GroupIslandApi
import org.kodein.type.TypeReference

/**
 * Subclassing keeps GroupIslandApi readable from superType despite JVM type erasure.
 */
class GroupIslandApiTypeRef : TypeReference<GroupIslandApi>()
