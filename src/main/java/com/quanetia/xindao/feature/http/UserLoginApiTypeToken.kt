package com.quanetia.xindao.feature.http

import app.api2.UserLoginApi
import org.kodein.type.n_2

// Captures the generic type for a Kodein binding lookup
class UserLoginApiTypeToken : n_2<UserLoginApi>()
