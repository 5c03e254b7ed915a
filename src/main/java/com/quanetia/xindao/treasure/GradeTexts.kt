/*
 * Lookup helpers that turn island levels, type codes, capability codes and grade marks into
 * display names, icons and colours, plus a countdown formatter based on server time. Each mapping
 * falls back to a fixed default for unknown or null input instead of failing.
 */
package com.quanetia.xindao.treasure

import androidx.annotation.ColorInt
import com.quanetia.xindao.route.util.getTimeProvider2

// 岛屿等级-名称
fun Int?.getIslandLevelName(): String {
    // Null counts as level 1; any value outside 1–7, including 0 or negatives, gets the last name.
    return when (this ?: 1) {
        1 -> "荒芜"
        2 -> "聚落"
        3 -> "营地"
        4 -> "村庄"
        5 -> "小镇"
        6 -> "港口"
        7 -> "城市"
        else -> "盛景"
    }
}

fun String.getIslandTypeName(): String {
    return when (this) {
        "TRIBE" -> "聚落"
        "VILLAGE" -> "村庄"
        "TOWN" -> "小镇"
        else -> "城市"
    }
}

// 岛屿等级-图标
fun Int?.getIslandLevelIcon(): Int {
    // Null counts as 1; anything outside 1–7 gets the level 8 icon.
    return when (this ?: 1) {
        1 -> R.drawable.ic_island_lv1
        2 -> R.drawable.ic_island_lv2
        3 -> R.drawable.ic_island_lv3
        4 -> R.drawable.ic_island_lv4
        5 -> R.drawable.ic_island_lv5
        6 -> R.drawable.ic_island_lv6
        7 -> R.drawable.ic_island_lv7
        8 -> R.drawable.ic_island_lv8
        else -> R.drawable.ic_island_lv8
    }
}

// 六维-名称
fun String.getCapabilityName(): String {
    // Unknown codes yield an empty string.
    return when (this) {
        "EMOTION" -> "情绪管理"
        "EMPATHY" -> "共情感知"
        "INTROSPECTION" -> "自省能力"
        "ACTION" -> "行动力"
        "COMMUNICATION" -> "人际社交"
        else -> ""
    }
}

// 六维-深色
@ColorInt
fun String?.getCategoryDarkColor(): Int {
    // Null or unknown codes fall back to the EMOTION colour.
    return when (this) {
        "EMOTION" -> 0xFF328AFF.toInt()
        "EMPATHY" -> 0xFFA77FCB.toInt()
        "INTROSPECTION" -> 0xFFFE7876.toInt()
        "ACTION" -> 0xFFFFA53B.toInt()
        "COMMUNICATION" -> 0xFF2CA98A.toInt()
        else -> 0xFF328AFF.toInt()
    }
}

// 六维-浅色
@ColorInt
fun String?.getCategoryLightColor(): Int {
    return when (this) {
        "EMOTION" -> 0xFFEEF4FF.toInt()
        "EMPATHY" -> 0xFFF6F2FA.toInt()
        "INTROSPECTION" -> 0xFFFFF1F1.toInt()
        "ACTION" -> 0xFFFFF6EB.toInt()
        "COMMUNICATION" -> 0xFFE9F6F3.toInt()
        else -> 0xFFEEF4FF.toInt()
    }
}

/**
 * Returns 0 for null or any other mark.
 */
fun String?.getLevelMarkIcon(): Int {
    return when (this) {
        "N" -> R.drawable.ic_mark_prod_level_n
        "R" -> R.drawable.ic_mark_prod_level_r
        "SR" -> R.drawable.ic_mark_prod_level_sr
        else -> 0
    }
}

/**
 * For example, 3 gives "Lv3" and null gives "Lv1".
 */
fun Int?.formatLevel() = this?.let { "Lv$it" } ?: "Lv1"

fun formatCountdown(nextTime: Long): String {
    // Both times are treated as milliseconds; integer division truncates to whole seconds.
    val remaining = (nextTime - getTimeProvider2().getServerTime()) / 1000
    return if (remaining <= 0) {
        "00:00:00"
    } else {
        // For example, 3725 s gives 1, 2 and 5, so "01:02:05"; hours are not capped, so 100 h
        // shows as "100".
        val h = remaining / 3600
        val m = remaining / 60 % 60
        val s = remaining % 60
        "${h.padTime()}:${m.padTime()}:${s.padTime()}"
    }
}

private fun Long.padTime(): String {
    return when {
        // Pads only single digits; values here are never negative because remaining is positive.
        this > 9 -> "$this"
        else -> "0$this"
    }
}
