/*
 * Keeps app.api2.PostcardApi, imported under the alias PostcardService, as the generic superType
 * for typeToken.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.http

import app.api2.PostcardApi as PostcardService
import org.kodein.type.TypeReference

class ServiceTypeTokenE2 : TypeReference<PostcardService>()
