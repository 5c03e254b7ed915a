package com.quanetia.xindao.course

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.quanetia.cookielib.getViewModel
import com.quanetia.cookielib.observe
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag

/**
 * 课程详情 - 底部菜单: the buy button of the detail page's course, gone once it is bought. Buying
 * asks first ([CourseBuyDialog]), then [CourseListVM.buyCourse]; a short balance goes to [BuyResultHandler].
 */
class CourseMenuFrag : BaseFrag() {

    override val layoutId: Int
        get() = R.layout.mdr_course_frag_menu

    private val detailVM by lazy { hostActivity.getViewModel(CourseDetailVM::class.java) }
    private val listVM by lazy { getViewModel(CourseListVM::class.java) }

    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        val buy = view.findViewById<TextView>(R.id.tv_buy)
        observe(detailVM.detailInfo) { bean ->
            buy.visibility = if (bean == null || bean.bought == 1) View.GONE else View.VISIBLE
        }
        buy.setOnClickListener {
            val bean = detailVM.detailInfo.value ?: return@setOnClickListener
            CourseBuyDialog(requireContext(), bean) { listVM.buyCourse(bean, BuyResultHandler(this, bean)) }.show()
        }
    }
}
