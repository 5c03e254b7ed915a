/*
 * Records PostcardApi, imported as PostcardService, as a generic supertype for type-token lookup.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.http

import app.api2.PostcardApi as PostcardService
import org.kodein.type.TypeReference

class PostcardServiceTypeRef : TypeReference<PostcardService>()
