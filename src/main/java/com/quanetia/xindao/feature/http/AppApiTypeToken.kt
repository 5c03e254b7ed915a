package com.quanetia.xindao.feature.http

import app.api2.AppApi
import org.kodein.type.n_2

// Captures the generic type for a Kodein binding lookup
class AppApiTypeToken : n_2<AppApi>()
