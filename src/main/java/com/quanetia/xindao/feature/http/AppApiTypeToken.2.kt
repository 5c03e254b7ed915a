package com.quanetia.xindao.feature.http

import app.api2.AppApi
import org.kodein.type.n_2

/**
 * Subclassing records AppApi as the superclass type argument for reflection.
 */
class AppApiTypeToken() : n_2<AppApi>()
