package com.quanetia.xindao.feature.http

import app.api2.ArticleApi
import org.kodein.type.n_2

// Captures the generic type for a Kodein binding lookup
class ArticleApiTypeToken : n_2<ArticleApi>()
