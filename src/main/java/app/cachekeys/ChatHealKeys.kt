/*
 * Defines chat cache key constants under the chatheal@ prefix.
 */
package app.cachekeys

object ChatHealKeys {
    private const val prefix = "chatheal@"

    /**
     * Keeps the word Key in its text, which gives chatheal@editSavedStateKey.
     */
    const val editSavedStateKey = "${prefix}editSavedStateKey"

    const val latestLetterKey = "${prefix}latestLetter"

    const val lastSessionCountKey = "${prefix}lastSessionCount"

    const val lastEntryMoodKey = "${prefix}lastEntryMood"

    const val readLetterKey = "${prefix}readLetter"

    const val voiceTipsKey = "${prefix}voiceTips"
}
