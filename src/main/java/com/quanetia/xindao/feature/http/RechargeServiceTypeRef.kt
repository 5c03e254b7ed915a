/*
 * Subclassing TypeReference keeps RechargeService as the generic supertype that superType returns
 * for tokens.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.http

import app.api2.RechargeService
import org.kodein.type.TypeReference

class RechargeServiceTypeRef : TypeReference<RechargeService>()
