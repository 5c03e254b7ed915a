package com.quanetia.xindao.im.sail

import kotlin.reflect.KClass

/** A member's role on a voyage (SailDetailBean.role): the captain, a crew member, the manager. */
enum class SailRole(val type: Int) {
    captain(1), crew(2), manager(3)
}

/** The role of [type], or null for none of them. */
fun KClass<SailRole>.getTypeOrNull(type: Int?): SailRole? = SailRole.values().firstOrNull { it.type == type }
