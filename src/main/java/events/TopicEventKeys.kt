package events

/** Event ids the topic screens report through logEvent. */
object TopicEventKeys {

    /** The topic list's tab strip. */
    object tabs {
        /** A tab tapped (outside select mode). */
        const val selectClick = "topic_tabs_select_click"

        /** The list came back with no tabs. */
        const val emptyTabs = "topic_tabs_empty"

        /** The tabs loaded and show. */
        const val tabsShown = "topic_tabs_shown"
    }
}
