package com.quanetia.xindao.entity.resonance

import androidx.annotation.Keep
import com.quanetia.xindao.entity.mood.MoodBean

/**
 * One matched mood: the match and the mood itself.
 */
@Keep
data class SingleMatchBean(
    val matchInfo: ResonanceMatchBean? = null,
    val message: MoodBean? = null,
)
