/*
 * Subclassing TypeReference keeps SailApi as the superType, so typeToken can build its token.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.http

import app.api2.SailApi
import org.kodein.type.TypeReference

class ServiceTypeTokenB : TypeReference<SailApi>()
