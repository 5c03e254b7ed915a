package com.quanetia.xindao.feature.http

import app.api2.UserFollowApi
import org.kodein.type.n_2

/**
 * Subclassing records UserFollowApi as the superclass type argument for reflection.
 */
class UserFollowApiTypeToken() : n_2<UserFollowApi>()
