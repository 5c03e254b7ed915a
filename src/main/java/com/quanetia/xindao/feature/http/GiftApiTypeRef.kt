package com.quanetia.xindao.feature.http

import app.api2.GiftApi
import org.kodein.type.TypeReference

/**
 * Subclassing keeps GiftApi readable from superType despite JVM type erasure.
 */
class GiftApiTypeRef : TypeReference<GiftApi>()
