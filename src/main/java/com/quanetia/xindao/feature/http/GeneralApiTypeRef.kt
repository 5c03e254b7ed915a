/*
 * Records IslandApi, imported as GeneralApi, as a generic supertype that superType exposes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.http

import app.api2.IslandApi as GeneralApi
import org.kodein.type.TypeReference

class GeneralApiTypeRef : TypeReference<GeneralApi>()
