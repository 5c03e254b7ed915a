package com.quanetia.xindao.feature.http

import org.kodein.type.n_2

/**
 * Subclassing records String as the superclass type argument for reflection.
 */
class StringTypeToken() : n_2<String>()
