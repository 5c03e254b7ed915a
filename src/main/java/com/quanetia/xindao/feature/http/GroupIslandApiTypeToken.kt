package com.quanetia.xindao.feature.http

import app.api2.GroupIslandApi
import org.kodein.type.n_2

// Captures the generic type for a Kodein binding lookup
class GroupIslandApiTypeToken : n_2<GroupIslandApi>()
