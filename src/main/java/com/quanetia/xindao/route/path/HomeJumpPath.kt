package com.quanetia.xindao.route.path

import com.quanetia.xindao.route.navigation

/** The house on the home island (/home/homeHouse), where a home jump leads. */
object HomeJumpPath {
    const val house = "/home/homeHouse"

    fun open() = navigation(null, house)
}
