@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.http

import app.api2.TalkApi
import org.kodein.type.TypeReference

// Captures the generic type for a Kodein binding lookup
class TalkApiTypeToken : TypeReference<TalkApi>()
