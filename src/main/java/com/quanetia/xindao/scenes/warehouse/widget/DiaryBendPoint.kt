package com.quanetia.xindao.scenes.warehouse.widget

/** One point of the day's mood curve: its half-hour [index] (0 to 47), mood [value] (0 to 100) and icon. */
data class DiaryBendPoint(val index: Int, val value: Int, val icon: String? = null)
