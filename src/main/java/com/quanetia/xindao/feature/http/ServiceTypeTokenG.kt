package com.quanetia.xindao.feature.http

import app.api2.UserApi
import org.kodein.type.TypeReference

/**
 * A concrete subclass keeps UserApi recoverable from superType at runtime.
 */
class ServiceTypeTokenG : TypeReference<UserApi>()
