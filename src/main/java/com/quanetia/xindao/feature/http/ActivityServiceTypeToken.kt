package com.quanetia.xindao.feature.http

import app.api2.ActivityService
import org.kodein.type.n_2

// Captures the generic type for a Kodein binding lookup
class ActivityServiceTypeToken : n_2<ActivityService>()
