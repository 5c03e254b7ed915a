package com.quanetia.xindao

import android.view.View
import android.widget.TextView
import app.state.MusicPlaybackState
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
        lesson.findViewById<View>(R.id.btn_play).tap()
        await { "c1-l1" in GrowthEndpoints.of(backend.server).learned("13900640001") }
    }
}
