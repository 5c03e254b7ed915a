/*
 * On click, opens the course detail route for the mood's course, passing its id through
 * CourseDetailExtras. Nothing happens when the mood has no course info.
 */
package com.quanetia.xindao.sea.detail

import android.view.View
import com.quanetia.xindao.route.navigateForResult

internal class CourseClickListener(private val act: MoodDetailAct) : Function1<View, Unit> {

    override fun invoke(p1: View) {
        val course = act.viewModel.moodDetail.value?.course
        if (course?.courseInfo != null) {
            act.navigateForResult(
                "/course/detail",
                bundleBlock = CourseDetailExtras(course)
            )
        }
    }
}
