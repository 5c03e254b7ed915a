package tracking

/** Event ids the screens report through trackEvent. */
object TrackEventIds {
    /** Publishing a mood from a topic's editor. */
    fun topicPublishEvent(): String = "topic_publish"
}
