/*
 * Fills the postcard the same way as CourseDetailExtras: the course info id, which may be null,
 * goes under extras_arg.
 */
package com.quanetia.xindao.sea.detail

import com.alibaba.android.arouter.facade.Postcard
import com.quanetia.xindao.entity.course.MoodCourseBean

internal class CourseDetailExtrasAlt(private val course: MoodCourseBean) :
    Function1<Postcard, Unit> {

    override fun invoke(p1: Postcard) {
        p1.withString("extras_arg", course.courseInfo?.id)
    }
}
