package com.quanetia.xindao.entity.course

import androidx.annotation.Keep

/** The course a mood was written for, and the lesson the user was at. */
@Keep
data class MoodCourseBean(
    val courseInfo: CourseDetailBean? = null,
    val userLesson: LessonBean? = null,
)
