/*
 * Shows the detail page's catalog tab. CourseDetailVM publishes chapters and lessons together as
 * one list, and each emission replaces the adapter's rows.
 */
package com.quanetia.xindao.course

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.getViewModel
import com.quanetia.cookielib.observe
import com.quanetia.xindao.entity.course.LessonBean
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag

/**
 * 课程详情 - 目录页: the flat chapter/lesson list [CourseDetailVM.lessonList] publishes.
 */
class CourseCatalogFrag : BaseFrag() {

    override val layoutId: Int
        get() = R.layout.mdr_course_frag_list

    /**
     * Shared with the other detail tabs through the host activity.
     */
    private val detailVM by lazy { hostActivity.getViewModel(CourseDetailVM::class.java) }

    private val adapter = object : BaseQuickAdapter<LessonBean, BaseViewHolder>(R.layout.mdr_course_item_text) {
        // A lesson with index 3, title "Intro" and isFree reads "3. Intro (免费)", and a null lesson
        // title becomes empty text. A chapter row passes its title through unchanged.
        override fun convert(holder: BaseViewHolder, item: LessonBean) {
            // Chapter rows carry no index; lessons show theirs and a free mark.
            holder.setText(R.id.tv_title, if (item.index == null) item.title
            else "${item.index}. ${item.title.orEmpty()}${if (item.isFree) " (免费)" else ""}")
        }
    }

    override fun initRootView(view: View, savedInstanceState: android.os.Bundle?) {
        view.findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        observe(detailVM.lessonList) { adapter.setList(it) }
    }
}
