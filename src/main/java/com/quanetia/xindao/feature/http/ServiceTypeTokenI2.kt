/*
 * Keeps app.api.HttpServiceManager as the superType, the same type ServiceTypeTokenF also
 * captures.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.http

import app.api.HttpServiceManager
import org.kodein.type.TypeReference

class ServiceTypeTokenI2 : TypeReference<HttpServiceManager>()
