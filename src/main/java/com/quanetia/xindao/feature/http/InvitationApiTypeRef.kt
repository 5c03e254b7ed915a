package com.quanetia.xindao.feature.http

import app.api2.InvitationApi
import org.kodein.type.TypeReference

/**
 * Subclassing preserves InvitationApi as the type argument read via superType.
 */
class InvitationApiTypeRef : TypeReference<InvitationApi>()
