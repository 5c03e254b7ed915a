/*
 * Fills the detail page's brief tab from the host activity's CourseDetailVM. It therefore shows
 * the same course as the other detail tabs and redraws on every detailInfo change.
 */
package com.quanetia.xindao.course

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quanetia.cookielib.getViewModel
import com.quanetia.cookielib.observe
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.feature.image.load

/**
 * 课程详情 - 简介页: the course's cover, price and chapters, from the detail page's [CourseDetailVM].
 */
class CourseBriefFrag : BaseFrag() {

    override val layoutId: Int
        get() = R.layout.mdr_course_frag_brief

    private val detailVM by lazy { hostActivity.getViewModel(CourseDetailVM::class.java) }

    override fun initRootView(view: View, savedInstanceState: android.os.Bundle?) {
        observe(detailVM.detailInfo) { bean ->
            bean ?: return@observe
            // A null bean leaves all views as they were, and a null icon leaves the image
            // unchanged.
            bean.icon?.let { view.findViewById<ImageView>(R.id.iv_icon).load(it) }
            // A bought value of 1 shows the purchased label. Any other value shows the coin price,
            // with a missing price shown as 0.
            view.findViewById<TextView>(R.id.tv_price).text =
                if (bean.bought == 1) "已购买" else "${bean.virtualCoin ?: 0}"
            // Null titles are dropped, so ["A", null, "B"] gives "A\nB". No chapter list gives
            // empty text.
            view.findViewById<TextView>(R.id.tv_brief).text =
                bean.chapterList?.mapNotNull { it.title }?.joinToString("\n").orEmpty()
        }
    }
}
