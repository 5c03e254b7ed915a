package com.quanetia.xindao.feature.http

import app.api2.ArticleApi
import org.kodein.type.n_2

/**
 * Subclassing records ArticleApi as the superclass type argument for reflection.
 */
class ArticleApiTypeToken() : n_2<ArticleApi>()
