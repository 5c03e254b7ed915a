/*
 * Keeps UserLoginApi, imported under the alias ProfileApi, in the TypeReference supertype for
 * Kodein type tokens.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.http

import app.api2.UserLoginApi as ProfileApi
import org.kodein.type.TypeReference

class AlphaTypeTokenB : TypeReference<ProfileApi>()
