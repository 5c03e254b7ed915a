package com.quanetia.xindao.entity.island

import androidx.annotation.Keep

/**
 * The user's love score: validScore is what the user holds; each event holds a score waiting to
 * be claimed (type 11 mark, 12 time, 13 give, 14 random, 15 letter). The time event refills six
 * hours after lastUpdateTime.
 */
@Keep
data class EnergyScoreMeta(
    var validScore: Int = 0,
    var markEventScore: Int = 0,
    var timeEventScore: Int = 0,
    var giveEventScore: Int = 0,
    var randomEventScore: Int = 0,
    var letterEventScore: Int = 0,
    var lastUpdateTime: Long? = null,
) {
    /** [score] of event [type] was claimed: it leaves the event (never below zero) for validScore. */
    fun reduceScore(type: Int, score: Int) {
        when (type) {
            11 -> markEventScore = (markEventScore - score).coerceAtLeast(0)
            12 -> timeEventScore = (timeEventScore - score).coerceAtLeast(0)
            13 -> giveEventScore = (giveEventScore - score).coerceAtLeast(0)
            14 -> randomEventScore = (randomEventScore - score).coerceAtLeast(0)
            15 -> letterEventScore = (letterEventScore - score).coerceAtLeast(0)
        }
        validScore += score
    }
}
