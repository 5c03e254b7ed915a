/*
 * Puts the course info id into the route postcard under extras_arg for the course detail screen.
 */
package com.quanetia.xindao.sea.detail

import com.alibaba.android.arouter.facade.Postcard
import com.quanetia.xindao.entity.course.MoodCourseBean

internal class CourseDetailExtras(private val course: MoodCourseBean) : Function1<Postcard, Unit> {

    override fun invoke(p1: Postcard) {
        p1.withString("extras_arg", course.courseInfo?.id)
    }
}
