package com.quanetia.xindao.course

import com.quanetia.cookielib.livedata.BaseLiveEvent

/** Course events inside the app: the id of each lesson the user has learned. */
object CourseEvents {

    private val learned = BaseLiveEvent<String>()

    fun learnedLesson() = learned
}
