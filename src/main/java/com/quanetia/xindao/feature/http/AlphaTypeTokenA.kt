/*
 * Subclassing TypeReference keeps FurnitureApi in the generic supertype, where Kodein type tokens
 * can read it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.http

import app.api2.FurnitureApi
import org.kodein.type.TypeReference

class AlphaTypeTokenA : TypeReference<FurnitureApi>()
