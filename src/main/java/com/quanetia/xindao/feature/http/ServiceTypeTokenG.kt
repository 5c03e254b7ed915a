/*
 * Keeps app.api2.UserLoginApi, imported under the alias UserApi, as the superType for typeToken.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.http

import app.api2.UserLoginApi as UserApi
import org.kodein.type.TypeReference

class ServiceTypeTokenG : TypeReference<UserApi>()
