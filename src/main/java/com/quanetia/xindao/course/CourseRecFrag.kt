/*
 * Lists the moods CourseRecVM loads for the course whose id arrives in extras_arg, one text row
 * each.
 */
package com.quanetia.xindao.course

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.observe
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag

/**
 * 课程详情 - 日记页: the moods published on the course (extras_arg), paged by [CourseRecVM].
 */
class CourseRecFrag : BaseFrag() {

    override val layoutId: Int
        get() = R.layout.mdr_course_frag_list

    private val recVM by lazy { getViewModel(CourseRecVM::class.java) }

    private val adapter = object : BaseQuickAdapter<MoodBean, BaseViewHolder>(R.layout.mdr_course_item_text) {
        override fun convert(holder: BaseViewHolder, item: MoodBean) {
            // Null name and content both become empty, so such a row reads ": ".
            holder.setText(R.id.tv_title, "${item.userName.orEmpty()}: ${item.content.orEmpty()}")
        }
    }

    override fun initRootView(view: View, savedInstanceState: android.os.Bundle?) {
        view.findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        // Observed before updateIds, so the first page reaches the adapter.
        observe(recVM.list) { adapter.setList(it) }
        // The second id is null here, whereas AmountDialog passes the lesson's id in that slot.
        recVM.updateIds(arguments?.getString("extras_arg"), null)
    }
}
