/*
 * Captures the CourseApi type at runtime through TypeReference, for building a Kodein type token.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.http

import app.api2.CourseApi
import org.kodein.type.TypeReference

class CourseApiTypeToken() : TypeReference<CourseApi>()
