package com.quanetia.xindao.course

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.course.CourseDetailBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.route.navigation

/**
 * Shown on the top page when a course was bought (extras_arg: the course as JSON); its button
 * opens the course's detail page.
 */
class CourseBoughtDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_course_dialog_bought

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        val bean = GsonHelper.fromJson(arguments?.getString("extras_arg"), CourseDetailBean::class.java)
        view.findViewById<TextView>(R.id.tv_title).text =
            bean?.chapterList?.firstOrNull()?.title ?: bean?.id
        view.findViewById<View>(R.id.btn_confirm).setOnClickListener {
            bean?.let { navigation(context, "/course/detail") { withString("extras_arg", it.id) } }
            dismiss()
        }
    }
}
