package com.quanetia.xindao.entity.course

import androidx.annotation.Keep

/**
 * A lesson of a course: its audio (url), document, whether it is free or unlocked (1), and the
 * mood the user signed it with once finished; last marks a chapter's final lesson.
 */
@Keep
data class LessonBean(
    val id: String? = null,
    val index: Int? = null,
    val title: String? = null,
    val icon: String? = null,
    val url: String? = null,
    val document: String? = null,
    val totalCount: Int? = null,
    val unlock: Int? = null,
    val isFree: Boolean = false,
    val finishedMoodId: String? = null,
    var last: Boolean = false,
    var course: CourseDetailBean? = null,
)
