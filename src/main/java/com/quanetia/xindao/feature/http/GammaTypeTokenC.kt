package com.quanetia.xindao.feature.http

import app.api2.ShopApi
import org.kodein.type.TypeReference

/**
 * Subclassing keeps ShopApi in the superclass signature despite type erasure.
 */
class GammaTypeTokenC : TypeReference<ShopApi>()
