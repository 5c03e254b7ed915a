/*
 * Sorts night talk records so prologue, opening introduction and guide come first, then questions
 * with most likes first, then other types.
 */
package com.quanetia.xindao.nighttalk

import com.quanetia.xindao.entity.nighttalk.NightTalkRecordBean

class QuestionOrderComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int = compareValues(
        priority(o1),
        priority(o2)
    )

    /**
     * Every item must be a NightTalkRecordBean or the cast throws; a question with 10 likes ranks
     * MAX_VALUE minus 10, and one with zero likes ties other types at MAX_VALUE.
     */
    private fun priority(item: T): Int = when ((item as NightTalkRecordBean).questionType) {
        "PROLOGUE" -> 0
        "OPEN_INTRODUCE" -> 1
        "GUIDE" -> 2
        "QUESTION" -> {
            // Questions follow the fixed entries; more likes sort earlier
            (Integer.MAX_VALUE - (item.likeInfo?.likeCount ?: 0)).coerceAtLeast(3)
        }
        else -> Int.MAX_VALUE
    }
}
