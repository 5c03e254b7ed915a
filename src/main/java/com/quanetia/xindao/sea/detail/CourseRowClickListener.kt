/*
 * On click, opens the course detail route for the mood's course, using CourseDetailExtrasAlt for
 * the id. Navigation is skipped when no detail is loaded or the course lacks info.
 */
package com.quanetia.xindao.sea.detail

import android.view.View
import com.quanetia.xindao.route.navigateForResult

internal class CourseRowClickListener(private val act: MoodDetailAct) : Function1<View, Unit> {

    override fun invoke(p1: View) {
        val course = act.viewModel.moodDetail.value?.course
        if (course?.courseInfo != null) {
            act.navigateForResult(
                "/course/detail",
                bundleBlock = CourseDetailExtrasAlt(course)
            )
        }
    }
}
