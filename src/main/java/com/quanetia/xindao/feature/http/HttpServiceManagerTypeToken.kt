package com.quanetia.xindao.feature.http

import app.api.HttpServiceManager
import org.kodein.type.n_2

/**
 * Subclassing records HttpServiceManager as the superclass type argument for reflection.
 */
class HttpServiceManagerTypeToken() : n_2<HttpServiceManager>()
