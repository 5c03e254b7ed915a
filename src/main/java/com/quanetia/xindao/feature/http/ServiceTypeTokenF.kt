/*
 * Keeps app.api.HttpServiceManager as the superType, the same type ServiceTypeTokenI2 also
 * captures.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.http

import app.api.HttpServiceManager
import org.kodein.type.TypeReference

class ServiceTypeTokenF : TypeReference<HttpServiceManager>()
