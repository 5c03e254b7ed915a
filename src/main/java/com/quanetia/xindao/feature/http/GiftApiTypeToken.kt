package com.quanetia.xindao.feature.http

import app.api2.GiftApi
import org.kodein.type.n_2

// Captures the generic type for a Kodein binding lookup
class GiftApiTypeToken : n_2<GiftApi>()
