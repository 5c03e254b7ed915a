/*
 * Subclassing TypeReference keeps GiftApi as a generic supertype for building type tokens.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.http

import app.api2.GiftApi
import org.kodein.type.TypeReference

class GiftApiTypeRef : TypeReference<GiftApi>()
