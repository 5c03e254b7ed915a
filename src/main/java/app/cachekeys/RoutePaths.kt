package app.cachekeys

/**
 * The statistics keys of the topic list's taps, one for a list with tag tabs and one for a
 * list without ("_empty").
 */
object RoutePaths {
    private const val prefix = "topic_list_"

    fun topic() = "${prefix}open_topic"

    fun topicEmpty() = "${prefix}open_topic_empty"

    fun settle() = "${prefix}settle"

    fun settleEmpty() = "${prefix}settle_empty"
}
