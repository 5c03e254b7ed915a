package com.quanetia.xindao.feature.http

import app.api2.TalkApi
import org.kodein.type.n_2

/**
 * Subclassing records TalkApi as the superclass type argument for reflection.
 */
class TalkApiTypeToken() : n_2<TalkApi>()
