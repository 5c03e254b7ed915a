/*
 * Records HttpServiceManager, from app.api rather than app.api2, as a generic supertype for
 * tokens.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.http

import app.api.HttpServiceManager
import org.kodein.type.TypeReference

class HttpServiceManagerTypeRef : TypeReference<HttpServiceManager>()
