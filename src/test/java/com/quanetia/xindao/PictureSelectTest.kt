/*
 * Two tests cover the album permission question. One taps the letter editor's picture button,
 * builds the activity that the tap started, and checks that its dialog says why the album is
 * needed. The other calls `requestPermissionsWithDialog` directly and checks that cancelling the
 * dialog reports a denial to the callback.
 */
package com.quanetia.xindao

import android.Manifest
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.quanetia.xindao.picselect.requestPermissionsWithDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PictureSelectTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun pickingAPictureForALetterAsksForTheAlbumAndSaysWhatFor() {
        // The user made first is passed to the editor as `extras_arg`; a second phone then logs in
        // and writes.
        val receiver = backend.user("13900070006", "小鹿")
        backend.login("13900070007")
        val editor = open("/letter/editor") {
            withString("extras_arg", receiver)
            withInt("extras_style", 0)
        }
        editor.findViewById<View>(R.id.iv_picture_selector).tap()
        // In Robolectric the tap only records the start, so the test builds the recorded activity
        // itself from its class name and the same intent.
        val intent = shadowOf(editor).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<FragmentActivity>, intent).setup()
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        val ask = ShadowDialog.getLatestDialog()
        // The failure message lists all the dialog's texts, so a mismatch shows what was there
        // instead.
        assertTrue(ask.window!!.decorView.texts().toString(), "需要访问相册，用于在信件中发布图片，是否允许？" in ask.window!!.decorView.texts())
    }

    @Test
    fun cancellingTheAlbumQuestionAnswersTheRequestAsDenied() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // `commitNow` adds the fragment to its host at once, before the request is made on it.
        val fragment = Fragment().also { host.supportFragmentManager.beginTransaction().add(it, null).commitNow() }
        var granted: Boolean? = null
        requestPermissionsWithDialog(fragment, permissionArray = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)) { _, result -> granted = result }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_left).tap()
        // `granted` starts as null, so this check also proves that the callback ran.
        assertEquals(false, granted)
    }
}
