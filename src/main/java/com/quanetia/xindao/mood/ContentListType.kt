/*
 * The pages a content list can sit on; ContentListStyle and ContentListViewModel branch on these.
 */
package com.quanetia.xindao.mood

/**
 * 内容列表所在的页面，决定条目的展示方式和打点
 */
enum class ContentListType {
    DISCOVER_WORLD,
    DISCOVER_FOLLOW,
    TOPIC_CONTENT_NEW,
    TOPIC_CONTENT_HOT,
    TOPIC_ISLAND,
    TOPIC_ISLAND_HOT,
    USER_HOME,
    MOOD_LIST,
    COLLECT,
    CHALLENGE_DAILY,
    CHALLENGE_DAILY_HOT,
    CHALLENGE_DIARY,
}
