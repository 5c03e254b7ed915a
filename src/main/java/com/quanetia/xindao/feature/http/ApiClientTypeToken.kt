package com.quanetia.xindao.feature.http

import app.api2.UserLoginApi
import org.kodein.type.n_2

/**
 * Subclassing records UserLoginApi as the generic superclass argument, readable by reflection.
 */
class ApiClientTypeToken() : n_2<UserLoginApi>()
