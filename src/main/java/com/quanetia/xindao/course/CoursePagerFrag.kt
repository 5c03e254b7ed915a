/*
 * Course list screen with category tabs. Whenever categoryList changes, the tab row is rebuilt
 * with one TextView per category, and a tap writes that tab's index into pageSelect. The
 * pageSelect observer marks the tab, sets CourseListVM.category and calls initData(true), and the
 * resulting list feeds the adapter. Provider exposes this fragment under its route.
 */
package com.quanetia.xindao.course

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.observe
import com.quanetia.xindao.entity.course.CourseDetailBean
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.route.navigation
import com.quanetia.xindao.route.router.base.SimpleFragmentProvider

/**
 * 课程列表: the category tabs of [CoursePagerVM]; the selected one's courses come from [CourseListVM]
 * and a course opens its detail page (/course/detail, extras_arg the course id).
 */
class CoursePagerFrag : BaseFrag() {

    override val layoutId: Int
        get() = R.layout.mdr_course_frag_pager

    /**
     * Both view models come from this fragment's getViewModel, not from the host activity.
     */
    private val pagerVM by lazy { getViewModel(CoursePagerVM::class.java) }
    private val listVM by lazy { getViewModel(CourseListVM::class.java) }

    private val adapter = object : BaseQuickAdapter<CourseDetailBean, BaseViewHolder>(R.layout.mdr_course_item_text) {
        override fun convert(holder: BaseViewHolder, item: CourseDetailBean) {
            // Titled by the first chapter's title, or by the course id when there is none.
            holder.setText(R.id.tv_title, item.chapterList?.firstOrNull()?.title ?: item.id)
        }
    }

    override fun initRootView(view: View, savedInstanceState: android.os.Bundle?) {
        val tabs = view.findViewById<LinearLayout>(R.id.ll_tabs)
        view.findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        // A tap opens /course/detail with the course id as extras_arg.
        adapter.setOnItemClickListener { _, _, position ->
            navigation(context, "/course/detail") { withString("extras_arg", adapter.getItem(position).id) }
        }
        observe(pagerVM.categoryList) { list ->
            tabs.removeAllViews()
            // Old tabs are removed first, and new ones start unselected until pageSelect marks
            // one. Each tab captures its own index, so pageSelect holds a position in
            // categoryList.
            list?.forEachIndexed { index, bean ->
                tabs.addView(TextView(context).apply {
                    text = bean.name
                    // These values are in pixels.
                    setPadding(24, 12, 24, 12)
                    setOnClickListener { pagerVM.pageSelect.update(index) }
                })
            }
        }
        observe(pagerVM.pageSelect) { index ->
            val bean = pagerVM.categoryList.value?.getOrNull(index ?: return@observe) ?: return@observe
            // Reached only with a non-null index inside categoryList. Exactly the tab at that
            // index becomes selected.
            for (i in 0 until tabs.childCount) tabs.getChildAt(i).isSelected = i == index
            listVM.category = bean.id
            listVM.initData(true)
        }
        observe(listVM.list) { adapter.setList(it) }
        // Called last, after every observer is registered, so the first categories are seen.
        pagerVM.initData()
    }

    @Route(path = "/course/pagerFrag")
    class Provider : SimpleFragmentProvider<CoursePagerFrag>(CoursePagerFrag::class.java)
}
