/*
 * Maps a medal grade to its card drawables: grades 2, 3 and 4 pick blue, purple and yellow, while
 * null or any other grade falls back to green.
 */
package com.quanetia.xindao.medal

import androidx.annotation.DrawableRes

@DrawableRes
fun getCardIcon(grade: Int?): Int {
    return when (grade) {
        2 -> R.drawable.ic_medal_card_blue
        3 -> R.drawable.ic_medal_card_purple
        4 -> R.drawable.ic_medal_card_yellow
        else -> R.drawable.ic_medal_card_green
    }
}

@DrawableRes
fun getCardSheetBg(grade: Int?): Int {
    return when (grade) {
        2 -> R.drawable.bg_medal_card_sheet_blue
        3 -> R.drawable.bg_medal_card_sheet_purple
        4 -> R.drawable.bg_medal_card_sheet_yellow
        else -> R.drawable.bg_medal_card_sheet_green
    }
}
