package com.quanetia.xindao.resource.kitty

/** What the bubble over the cat stands for; BubbleAssets gives each its picture. */
enum class BubbleType {
    DISCOVER,
    CAT_MOVE,
    FIVE_STARS,
    DAILY_PUBLISH,
    WEATHER
}
