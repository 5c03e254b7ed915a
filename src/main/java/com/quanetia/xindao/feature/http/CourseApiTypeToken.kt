package com.quanetia.xindao.feature.http

import app.api2.CourseApi
import org.kodein.type.n_2

/**
 * Subclassing records CourseApi as the superclass type argument for reflection.
 */
class CourseApiTypeToken() : n_2<CourseApi>()
