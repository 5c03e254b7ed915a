/*
 * Checks that a barrage sent in the music scene reaches the server and floats in the scene for the
 * next user who opens it. The test waits for the room name and the app-wide playback state, waits
 * for the user's channel, and lets the 10 s gap between barrages pass. It then dismisses the
 * rules, sees a short text rejected with a toast and sends a longer one. Finally a second user
 * logs in, opens the scene again and waits for that text in the danmaku container.
 */
package com.quanetia.xindao

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.state.MusicPlaybackState
import com.quanetia.stub.backend.MediaEndpoints
import com.quanetia.xindao.bgmusic.R
import com.quanetia.cookielib.getViewModel
import com.quanetia.xindao.bgmusic.dialog.CommentInputDialog
import com.quanetia.xindao.bgmusic.scene.MusicRoomVM
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BgMusicTest {

    @get:Rule
    val backend = Backend()

    /** The music scene, opened by the music button of the home's discover tab. */
    private fun scene(): androidx.fragment.app.FragmentActivity {
        val home = open("/home/app_home")
        home.findViewById<View>(R.id.ll_tab_discover).tap()
        return started { home.findViewById<View>(R.id.iv_menu_music).tap() }
    }

    @Test
    fun aBarrageSentInTheSceneTheRadioOpensFloatsForTheNextListener() {
        backend.login("13900070011")
        val scene = scene()
        await { scene.findViewById<TextView>(R.id.tv_name).text == "雨夜小屋" }
        // The scene also sets the app-wide playback state to the same room.
        assertEquals("雨夜小屋", MusicPlaybackState.liveMusic?.second?.name)

        // Sending waits for the user's channel, which the view model fills once it loads.
        await { scene.getViewModel(MusicRoomVM::class.java).userChannel.value != null }
        // the app lets 10 s pass between barrages, counted from the device's boot
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        scene.findViewById<View>(R.id.iv_input).tap()
        // the rules, shown once: closing them opens the input
        ShadowDialog.getLatestDialog().cancel()
        // Lets the input dialog, which opens when the rules close, show before it is read as the
        // latest dialog.
        shadowOf(Looper.getMainLooper()).idle()
        val input = ShadowDialog.getLatestDialog() as CommentInputDialog
        val edit = input.findViewById<EditText>(R.id.et_text)
        edit.setText("好听")
        input.findViewById<View>(R.id.tv_send).tap()
        // "好听" is refused as too short and isn't sent: the server later holds only the longer
        // text.
        assertEquals("内容太短啦", lastToast())
        edit.setText("今晚的雨声真好听")
        input.findViewById<View>(R.id.tv_send).tap()
        // Searches every toast shown, since a later toast can follow the success toast.
        await { "发布成功" in toasts() }
        assertEquals(listOf("今晚的雨声真好听"), MediaEndpoints.musicBarrages(backend.server))

        // The first scene finishes before the second user logs in, so only the new scene shows
        // what the second user sees.
        scene.finish()
        backend.login("13900070012")
        val next = scene()
        await { "今晚的雨声真好听" in next.findViewById<View>(R.id.danmaku_container).texts() }
    }
}
