package com.quanetia.xindao.entity.resonance

import androidx.annotation.Keep
import com.quanetia.xindao.entity.mood.MoodTagBean

/**
 * How a mood matched the user's: the match id, its text, whether the user lit a fire on it (1) and the fire's words,
 * and whether its reveal animation is still to play; the tag of the matched content, and whether
 * the user resonated with it (likeFollowing 1).
 */
@Keep
data class ResonanceMatchBean(
    val matchId: String? = null,
    val text: String? = null,
    var touchFireFlag: Int? = null,
    var touchFireText: String? = null,
    var animReveal: Boolean = false,
    val contentTag: MoodTagBean? = null,
    var likeFollowing: Int? = null,
)
