package com.quanetia.xindao.feature.http

import app.api2.RechargeService
import org.kodein.type.TypeReference

/**
 * The anonymous subclass records RechargeService as its superType type argument.
 */
class RechargeServiceTypeRef : TypeReference<RechargeService>()
