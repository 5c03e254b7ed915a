/*
 * Adds the course's id to an ARouter Postcard as a string extra. When courseInfo is missing, null
 * is passed as the value.
 */
package com.quanetia.xindao.mood

import com.alibaba.android.arouter.facade.Postcard
import com.quanetia.xindao.entity.course.MoodCourseBean

internal class ContentItemHolderCourseNav(private val bean: MoodCourseBean) : (Postcard) -> Unit {
    override fun invoke(postcard: Postcard) { applyNavigation(postcard) }
    fun applyNavigation(postcard: Postcard) {
        postcard.withString("extras_arg", bean.courseInfo?.id)
    }
}
