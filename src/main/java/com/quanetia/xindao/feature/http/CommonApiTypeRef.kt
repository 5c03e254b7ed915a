/*
 * Records AppApi, imported as CommonApi, as a generic supertype for type-token lookup.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.http

import app.api2.AppApi as CommonApi
import org.kodein.type.TypeReference

class CommonApiTypeRef : TypeReference<CommonApi>()
