/*
 * Captures the HomeRewardApi type as a Kodein TypeReference for generic-safe DI lookups.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.http

import app.api2.HomeRewardApi
import org.kodein.type.TypeReference

class HomeRewardApiTypeToken : TypeReference<HomeRewardApi>()
