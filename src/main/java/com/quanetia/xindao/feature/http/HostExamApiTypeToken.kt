package com.quanetia.xindao.feature.http

import app.api2.HostExamApi
import org.kodein.type.n_2

// Captures the generic type for a Kodein binding lookup
class HostExamApiTypeToken : n_2<HostExamApi>()
