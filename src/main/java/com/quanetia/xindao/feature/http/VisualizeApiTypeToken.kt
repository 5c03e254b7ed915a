package com.quanetia.xindao.feature.http

import app.api2.VisualizeApi
import org.kodein.type.n_2

/**
 * Subclassing records VisualizeApi as the superclass type argument for reflection.
 */
class VisualizeApiTypeToken() : n_2<VisualizeApi>()
