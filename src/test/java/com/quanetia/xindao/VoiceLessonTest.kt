package com.quanetia.xindao

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.state.MusicPlaybackState
import com.quanetia.xindao.course.lesson.LessonVM
import com.quanetia.stub.backend.GrowthEndpoints
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class VoiceLessonTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun aLinkedLessonShowsAndPlayingItReportsItLearned() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        // The app-wide playing state outlives the earlier tests' Apps: a new process starts with nothing playing.
        MusicPlaybackState.musicStat.update(false)
        backend.login("13900640001")
        open("/home/app_home")
        val lesson = openedByPush("xindao://jumpPage/course/voiceLesson?extras_arg=c1-l1&extras_data=c1")
        await { lesson.findViewById<TextView>(R.id.tv_title).text == "1.认识情绪·第一课" }
        // Playing reports the lesson only once its course has come too (the two answers race; in a busy suite
        // the course's came after the tap, and nothing plays it again): the user taps a page that is all there.
        await { ViewModelProvider(lesson)[LessonVM::class.java].courseLiveData.value?.id == "c1" }
        lesson.findViewById<View>(R.id.btn_play).tap()
        await { "c1-l1" in GrowthEndpoints.of(backend.server).learned("13900640001") }
    }
}
