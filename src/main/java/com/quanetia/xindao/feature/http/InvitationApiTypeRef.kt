/*
 * Records InvitationApi as the generic supertype, read back through superType for type tokens.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.http

import app.api2.InvitationApi
import org.kodein.type.TypeReference

class InvitationApiTypeRef : TypeReference<InvitationApi>()
