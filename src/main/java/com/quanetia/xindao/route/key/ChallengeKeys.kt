package com.quanetia.xindao.route.key

/** Storage keys of the daily challenges. */
object ChallengeKeys {

    /** The publish time of the newest dynamic the user has seen in the challenge [id]. */
    fun timeKey(id: String) = "challenge_read_time@$id"
}
