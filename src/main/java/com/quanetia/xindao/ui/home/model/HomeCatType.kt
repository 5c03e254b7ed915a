package com.quanetia.xindao.ui.home.model

/** What the cat is doing; the kitty event of the backend names it by [event]. */
enum class HomeCatType(val event: Int) {
    SLEEPING(0), REWARD(1), DISCOVER(2), WEATHER(3);

    companion object {
        fun of(event: Int?): HomeCatType = values().firstOrNull { it.event == event } ?: SLEEPING
    }
}
