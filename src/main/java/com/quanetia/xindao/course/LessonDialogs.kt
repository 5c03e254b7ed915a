/*
 * Two dialogs over the lesson page, both reading the activity's LessonVM. DocDialog shows the
 * current lesson's document text. AmountDialog lists moods through its own CourseRecVM, keyed by
 * the current course and lesson ids.
 */
package com.quanetia.xindao.course

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.getViewModel
import com.quanetia.cookielib.observe
import com.quanetia.xindao.course.lesson.LessonVM
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment

/** The lesson's document (text), from the lesson page's [LessonVM]. */
class DocDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_course_dialog_doc

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        // Reads the value once. If no lesson is loaded yet, the text is null, and a later load
        // does not update it.
        view.findViewById<TextView>(R.id.tv_doc).text =
            requireActivity().getViewModel(LessonVM::class.java).lessonLiveData.value?.document
    }
}

/** The moods published on the lesson (its diary count), paged by [CourseRecVM]. */
class AmountDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_course_frag_list

    private val adapter = object : BaseQuickAdapter<MoodBean, BaseViewHolder>(R.layout.mdr_course_item_text) {
        override fun convert(holder: BaseViewHolder, item: MoodBean) {
            // Null name and content become empty, giving rows like "name: content".
            holder.setText(R.id.tv_title, "${item.userName.orEmpty()}: ${item.content.orEmpty()}")
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        val lessonVM = requireActivity().getViewModel(LessonVM::class.java)
        // The lesson view model belongs to the activity, while CourseRecVM belongs to this dialog.
        val recVM = getViewModel(CourseRecVM::class.java)
        view.findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        observe(recVM.list) { adapter.setList(it) }
        // Uses the ids loaded at this moment, each null if not loaded yet. Later changes do not
        // reach the list.
        recVM.updateIds(lessonVM.courseLiveData.value?.id, lessonVM.lessonLiveData.value?.id)
    }
}
