/*
 * Stores the emotion type as mood type; a null bean is skipped.
 */
package com.quanetia.xindao.nighttalk

import com.quanetia.xindao.entity.egg.EggModelBean

internal fun setMoodType(emotionType: String?, bean: EggModelBean?) {
    bean?.moodType = emotionType
}
