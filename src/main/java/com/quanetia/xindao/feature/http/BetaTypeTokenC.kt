package com.quanetia.xindao.feature.http

import app.api2.HostShopApi
import org.kodein.type.TypeReference

/**
 * Subclassing keeps HostShopApi in the superclass signature despite type erasure.
 */
class BetaTypeTokenC : TypeReference<HostShopApi>()
