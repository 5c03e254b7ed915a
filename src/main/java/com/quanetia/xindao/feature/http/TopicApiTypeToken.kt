package com.quanetia.xindao.feature.http

import app.api2.TopicApi
import org.kodein.type.n_2

/**
 * Subclassing records TopicApi as the superclass type argument for reflection.
 */
class TopicApiTypeToken() : n_2<TopicApi>()
