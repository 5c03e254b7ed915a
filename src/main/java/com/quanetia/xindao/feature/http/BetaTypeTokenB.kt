/*
 * InvitationApi stays readable at runtime as this TypeReference subclass's generic type argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.http

import app.api2.InvitationApi
import org.kodein.type.TypeReference

class BetaTypeTokenB : TypeReference<InvitationApi>()
