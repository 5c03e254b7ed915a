package com.quanetia.xindao.mood

import com.quanetia.xindao.mood.ContentListType.*

/*
 * How a content list shows its cards on each page: the card layouts (mood -100, article -96,
 * post -94, story -93) and which parts of a card the page shows.
 */

/** Mood cards. */
val ContentListType.moodLayout get() = R.layout.mdr_mood_item_mood
/** Article, post and story cards. */
val ContentListType.type96Layout get() = R.layout.mdr_mood_item_content
val ContentListType.type94Layout get() = R.layout.mdr_mood_item_content
val ContentListType.type93Layout get() = R.layout.mdr_mood_item_content

val ContentListType.moodType get() = moodLayout
val ContentListType.contentType get() = type94Layout
val ContentListType.layoutId get() = moodLayout
val ContentListType.layoutRes get() = moodLayout
val ContentListType.mood get() = moodLayout
val ContentListType.picList get() = type94Layout
val ContentListType.richText get() = type93Layout
val ContentListType.defaultLayout get() = moodLayout
val ContentListType.secondaryLayout get() = type94Layout
val ContentListType.tertiaryLayout get() = type93Layout

/** The user's own lists: dated sections, so a card shows only the time of day. */
private val ContentListType.isOwnList get() = this == USER_HOME || this == MOOD_LIST || this == CHALLENGE_DIARY

val ContentListType.isTimeOnly get() = isOwnList
val ContentListType.showTime get() = true
val ContentListType.replySuffix: String? get() = null
/** Challenge, topic, course and island tags; a topic's or challenge's own list doesn't repeat them. */
val ContentListType.showExtras
    get() = this != TOPIC_CONTENT_NEW && this != TOPIC_CONTENT_HOT && this != CHALLENGE_DAILY && this != CHALLENGE_DAILY_HOT
val ContentListType.showChallengeDetail get() = this == DISCOVER_WORLD || this == DISCOVER_FOLLOW
val ContentListType.lessonFormat get() = "第%s课"
val ContentListType.showEdit get() = this == USER_HOME || this == CHALLENGE_DIARY
val ContentListType.showDelete get() = this == USER_HOME || this == CHALLENGE_DIARY
/** Picture size: 1 small (own lists), 2 medium (topics, islands), 3 big. */
val ContentListType.imageSizeMode
    get() = when (this) {
        USER_HOME, MOOD_LIST, CHALLENGE_DIARY -> 1
        TOPIC_CONTENT_NEW, TOPIC_CONTENT_HOT, TOPIC_ISLAND, TOPIC_ISLAND_HOT -> 2
        else -> 3
    }
val ContentListType.useRcIcon get() = this == CHALLENGE_DAILY || this == CHALLENGE_DAILY_HOT
/** Avatar and name open the author's chat, except on the user's own lists. */
val ContentListType.canOpenAction get() = !isOwnList
