package com.quanetia.xindao.treasure

/** Where a love-score bubble on the island comes from; each bubble slot is tagged with its type. */
enum class ScoreType(val score: Int) {
    SCORE_MOOD(11),
    SCORE_FLOWER(13),
    SCORE_SEND(16),
    SCORE_COUNTDOWN(12)
}
