/*
 * Marks a non-null egg model bean as typing by setting its behavior.
 */
package com.quanetia.xindao.nighttalk

import com.quanetia.xindao.entity.egg.EggModelBean

internal fun applyTypingBehavior(bean: EggModelBean?) {
    bean?.behavior = "TYPING"
}
