package com.quanetia.xindao.entity.course

import androidx.annotation.Keep

/**
 * A course: its price (virtualCoin at rarityLevel), whether the user bought it (1), its chapters,
 * and whether it has a diary page (1), its comment count and the vip state it needs.
 */
@Keep
data class CourseDetailBean(
    val id: String = "",
    var bought: Int = 0,
    val virtualCoin: Int? = null,
    val rarityLevel: Int? = null,
    val hasDiary: Int? = null,
    val commentNumber: Int? = null,
    val vipStatus: Int? = null,
    val chapterList: List<CourseChapter>? = null,
    val icon: String? = null,
)

/** A chapter of a course and its lessons. */
@Keep
data class CourseChapter(
    val id: String? = null,
    val title: String? = null,
    val list: List<LessonBean>? = null,
) {
    /** The chapter's own row in the flat lesson list. */
    val chapter2Lesson get() = LessonBean(id = id, title = title)
}
