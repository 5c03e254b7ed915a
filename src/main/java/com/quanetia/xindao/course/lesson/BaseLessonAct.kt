package com.quanetia.xindao.course.lesson

import com.quanetia.cookielib.observe
import com.quanetia.xindao.entity.course.LessonBean
import com.quanetia.xindao.feature.base.ui.act.BaseActivity

/**
 * A lesson page: extras_arg is the lesson id, extras_data its course id. The lesson shows through
 * [bindLesson]; playing it reports the lesson as learned.
 */
abstract class BaseLessonAct : BaseActivity() {

    protected val viewModel: LessonVM by lazy { getViewModel(LessonVM::class.java) }

    abstract fun bindLesson(bean: LessonBean?)

    open fun playing() {
        viewModel.reportLesson()
    }

    open fun stopPlaying() {}

    override fun initData() {
        super.initData()
        observe(viewModel.lessonLiveData) { bindLesson(it) }
        viewModel.load(intent.getStringExtra("extras_arg").orEmpty(), intent.getStringExtra("extras_data").orEmpty())
    }
}
