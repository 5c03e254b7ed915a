package com.quanetia.xindao.feature.http

import app.api2.TalkApi
import org.kodein.type.n_2

// Captures the generic type for a Kodein binding lookup
class TalkApiTypeToken : n_2<TalkApi>()
