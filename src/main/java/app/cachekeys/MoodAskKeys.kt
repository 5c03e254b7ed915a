package app.cachekeys

object MoodAskKeys {
    private const val prefix = "mood_ask_"

    /**
     * All keys share the prefix, e.g. mood_ask_last_time.
     */
    const val lastTimeKey = "${prefix}last_time"

    const val lastShowKey = "${prefix}last_show"

    const val dayTimesKey = "${prefix}day_times"
}
