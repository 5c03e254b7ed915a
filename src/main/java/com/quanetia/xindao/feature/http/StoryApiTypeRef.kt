/*
 * Subclassing TypeReference keeps StoryApi as a generic supertype for building type tokens.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.http

import app.api2.StoryApi
import org.kodein.type.TypeReference

class StoryApiTypeRef : TypeReference<StoryApi>()
