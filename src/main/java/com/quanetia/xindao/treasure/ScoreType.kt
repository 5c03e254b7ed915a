package com.quanetia.xindao.treasure

/** Where a love-score bubble on the island comes from; each bubble slot is tagged with its type. */
enum class ScoreType {
    SCORE_MOOD,
    SCORE_FLOWER,
    SCORE_SEND,
    SCORE_COUNTDOWN
}
