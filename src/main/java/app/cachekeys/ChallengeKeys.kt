/*
 * Builds challenge cache keys, either as fixed constants or by appending an id after an @ sign.
 */
package app.cachekeys

object ChallengeKeys {
    private const val prefix = "challenge_"

    fun weatherKey(id: String) = "${prefix}weather@${id}"

    fun newAmountKey(id: String) = "${prefix}new_amount@${id}"

    /**
     * Returns the same string as newAmountKey, so both names map to one key; for example, id 7
     * gives challenge_new_amount@7.
     */
    fun latestAmountKey(id: String) = newAmountKey(id)

    const val signTodayKey = "${prefix}sign_today"

    const val absentTipsKey = "${prefix}absent_tips"

    const val goSignedKey = "${prefix}go_signed"

    const val lastCheckKey = "${prefix}lastCheck"
}
