/*
 * Subclassing TypeReference keeps AbilityApi as the superType, so typeToken can build its token.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.http

import app.api2.AbilityApi
import org.kodein.type.TypeReference

class ServiceTypeTokenJ2 : TypeReference<AbilityApi>()
