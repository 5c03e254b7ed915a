package com.quanetia.xindao

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import app.api2.UserLoginApi
import com.quanetia.xindao.entity.login.LoginInfo
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.userInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PictureSelectTest {

    @get:Rule
    val backend = Backend()

    private fun View.texts(): List<String> =
        (this as? TextView)?.let { listOf(it.text.toString()) } ?: (this as? ViewGroup)?.children?.flatMap { it.texts() }?.toList().orEmpty()

    @Test
    fun pickingAPictureForALetterAsksForTheAlbumAndSaysWhatFor() {
        backend.login("13900070006")
        runBlocking { getAppKodein().direct.instance<UserLoginApi>().fillUserInfo(LoginInfo("小鹿", 1, null, "2000-01-01")) }
        val receiver = userInfo!!.uuid!!
        backend.login("13900070007")
        val editor = open("/letter/editor") {
            withString("extras_arg", receiver)
            withInt("extras_style", 0)
        }
        editor.findViewById<View>(R.id.iv_picture_selector).tap()
        val intent = shadowOf(editor).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<FragmentActivity>, intent).setup()
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        val ask = ShadowDialog.getLatestDialog()
        assertTrue(ask.window!!.decorView.texts().toString(), "需要访问相册，用于在信件中发布图片，是否允许？" in ask.window!!.decorView.texts())
    }
}
