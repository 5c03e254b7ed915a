/*
 * Voice-lesson screen that keeps its play and repeat buttons in step with the shared
 * MusicPlaybackState streams and sends play or pause commands back through chatMusicEvent. Each
 * button's isSelected flag is set by the observers in initData and read again by the click
 * handlers in initView to choose what to send. Playback errors are shown only for the current
 * lesson's URL. bindLesson fills the title, count, note button and document button from a
 * LessonBean.
 */
package com.quanetia.xindao.course.lesson

import android.graphics.Color
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.subscribe
import com.quanetia.ui.bindClick
import com.quanetia.ui.onClick
import com.quanetia.ui.showLoginDialog
import com.quanetia.util.ToastUtils
import com.quanetia.util.dipToPx
import com.quanetia.util.json.toJson
import com.quanetia.xindao.course.AmountDialog
import com.quanetia.xindao.course.DocDialog
import com.quanetia.xindao.course.R
import com.quanetia.xindao.course.toEnvSceneBean
import com.quanetia.xindao.entity.course.LessonBean
import com.quanetia.xindao.feature.base.ui.dialog.showDialog
import com.quanetia.xindao.feature.base.utils.onBackPressedSafely
import com.quanetia.xindao.route.path.MoodRouter
import com.quanetia.xindao.route.path.RouteNavigator
import kotlinx.android.synthetic.main.mdr_course_act_lesson_voice.*
import app.state.MusicPlaybackState

@Route(path = "/course/voiceLesson")
class LessonVoiceAct : BaseLessonAct() {

    override fun initData() {
        super.initData()

        // The selected flag set here means "playing", and the btn_play click handler reads it to
        // choose the command it sends.
        observe(MusicPlaybackState.musicPlaying) {
            btn_play.isSelected = it
            btn_play.setImageResource(if (it) R.drawable.ic_music_btn_pause else R.drawable.ic_music_btn_play)
            if (it) {
                playing()
            } else {
                stopPlaying()
            }
        }

        observe(MusicPlaybackState.loopEnabled) {
            btn_mode_repeat.isSelected = it
            btn_mode_repeat.setImageResource(if (it) R.drawable.ic_music_repeat_unlimit else R.drawable.ic_music_repeat_one)
        }

        // Pair of (sound url, error message)
        subscribe(MusicPlaybackState.musicError) {
            val url = it?.first
            val error = it?.second
            // Errors for other sounds, or with an empty message, are ignored.
            if (url == viewModel.lessonLiveData.value?.url && !error.isNullOrEmpty()) {
                // The toast waits until the screen is resumed, so an error that arrives in the
                // background shows up on return.
                lifecycleScope.launchWhenResumed {
                    ToastUtils.showText("播放错误:$error")
                }
            }
        }
    }

    override fun initView() {
        super.initView()

        bindClick()
        btn_close.onClick { onBackPressedSafely() }

        btn_tosign.onClick {
            val bean = viewModel.lessonLiveData.value
            // New notes are allowed only when unlock is exactly 1.
            if (bean == null || (bean.unlock != 1 && bean.finishedMoodId.isNullOrEmpty())) {
                ToastUtils.showText("先看一会再来写笔记吧")
                return@onClick
            }
            if (bean.finishedMoodId.isNullOrEmpty()) {
                // The current course is attached before serializing, so it travels inside the
                // "courseLesson" JSON.
                bean.course = viewModel.courseLiveData.value
                RouteNavigator.runWithLogin(this@LessonVoiceAct) {
                    RouteNavigator.publishMood(type = 3, context = this@LessonVoiceAct) {
                        withString("courseLesson", bean.toJson())
                    }
                }
            } else {
                MoodRouter.openMood(bean.finishedMoodId)
            }
        }

        btn_mode_repeat.onClick {
            val bean = viewModel.lessonLiveData.value ?: return@onClick
            // The converted result is discarded; the line only stops the toggle for lessons that
            // cannot become a scene.
            bean.toEnvSceneBean() ?: return@onClick
            // The inverse of the current state is emitted, and the loopEnabled observer then
            // updates this button.
            MusicPlaybackState.loopEnabled.emit(!it.isSelected)
        }

        btn_play.onClick {
            val bean = viewModel.lessonLiveData.value ?: return@onClick
            val envScene = bean.toEnvSceneBean() ?: return@onClick
            // The first element is 1 while playing and 0 while stopped.
            MusicPlaybackState.chatMusicEvent.send(Triple(if (it.isSelected) 1 else 0, envScene.toJson(), 4))
        }

        btn_doc.onClick {
            if (showLoginDialog()) {
                DocDialog().showDialog(this@LessonVoiceAct)
            }
        }
        iv_amount.onClick {
            if (showLoginDialog()) {
                AmountDialog().showDialog(this@LessonVoiceAct)
            }
        }

        // The radius is 3.6dp converted to pixels and capped at 24.
        tv_title.setShadowLayer(3.6f.dipToPx.coerceAtMost(24f), 0.5f, 0.5f, Color.parseColor("#99000000"))
    }

    override fun bindLesson(bean: LessonBean?) {
        // A null bean renders as "null.null".
        tv_title.text = "${bean?.index}.${bean?.title}"

        val amount = bean?.totalCount ?: 0
        // A count of zero or less leaves the text empty.
        tv_amount.text = if (amount > 0) amount.toString() else ""

        if (bean?.finishedMoodId.isNullOrEmpty()) {
            val canSign = bean?.unlock == 1
            // Selected marks the locked look, shown when unlock is not 1.
            btn_tosign.isSelected = !canSign
            btn_tosign.setText(R.string.mdr_course_record)
        } else {
            btn_tosign.isSelected = false
            btn_tosign.setText(R.string.mdr_course_my_note)
        }

        btn_doc.isVisible = !bean?.document.isNullOrEmpty()
    }

    override val layoutId: Int
        get() = R.layout.mdr_course_act_lesson_voice
}
