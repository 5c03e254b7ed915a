/*
 * Captures the UserFollowApi type at runtime through TypeReference, for building a Kodein type
 * token.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.http

import app.api2.UserFollowApi
import org.kodein.type.TypeReference

class UserFollowApiTypeToken() : TypeReference<UserFollowApi>()
