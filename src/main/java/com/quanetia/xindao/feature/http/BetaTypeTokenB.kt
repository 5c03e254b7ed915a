package com.quanetia.xindao.feature.http

import app.api2.InvitationApi
import org.kodein.type.TypeReference

/**
 * Subclassing keeps InvitationApi in the superclass signature despite type erasure.
 */
class BetaTypeTokenB : TypeReference<InvitationApi>()
