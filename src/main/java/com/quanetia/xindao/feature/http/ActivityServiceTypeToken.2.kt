package com.quanetia.xindao.feature.http

import app.api2.ActivityService
import org.kodein.type.n_2

/**
 * Subclassing records ActivityService as the superclass type argument for reflection.
 */
class ActivityServiceTypeToken() : n_2<ActivityService>()
