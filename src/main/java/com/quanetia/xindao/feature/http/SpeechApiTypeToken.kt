package com.quanetia.xindao.feature.http

import app.api2.SpeechApi
import org.kodein.type.n_2

/**
 * Subclassing records SpeechApi as the superclass type argument for reflection.
 */
class SpeechApiTypeToken() : n_2<SpeechApi>()
