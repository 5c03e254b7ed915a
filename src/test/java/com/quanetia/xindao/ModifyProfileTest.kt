/*
 * Checks the profile editor against the stub backend. One test has a first user take a nickname. A
 * second user then finds that name refused, while a free name is accepted and saved. The other
 * test picks an avatar through the upload screen, feeds the pick back to the editor, saves, and
 * compares the uploaded image with the picked file.
 */
package com.quanetia.xindao

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.api2.UserLoginApi
import com.quanetia.xindao.entity.login.LoginInfo
import com.quanetia.xindao.route.util.getAppKodein
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class ModifyProfileTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun aNicknameHeldByAnotherIsRefusedAndAFreeOneIsSaved() {
        backend.login("13900090005")
        // The first user takes this nickname, so it is already held when the second user logs in
        // next.
        runBlocking { getAppKodein().direct.instance<UserLoginApi>().fillUserInfo(LoginInfo("珊瑚", 2, null, "2000-01-01")) }
        backend.login("13900090006")
        val home = open("/home/app_home")
        home.findViewById<android.view.View>(R.id.ll_tab_mine).tap()
        val screen = started { home.findViewById<android.view.View>(R.id.slider_menu_edit).tap() }
        val name = screen.findViewById<EditText>(R.id.et_modify_nickname)
        val tip = screen.findViewById<TextView>(R.id.tv_modify_tip)
        val done = screen.findViewById<Button>(R.id.btn_modify_finish)

        name.setText("珊瑚")
        // Typing a held name must show the taken tip and keep the finish button disabled.
        await { tip.text.toString() == screen.getString(R.string.mdr_umodify_nickname_have) }
        assertFalse(done.isEnabled)

        name.setText("海鸥")
        await { tip.text.toString() == screen.getString(R.string.mdr_umodify_nickname_ok) }
        done.tap()
        await { screen.getString(R.string.mdr_umodify_success) in toasts() }
        // The saved name is read back from the server, not from the screen.
        assertEquals("海鸥", runBlocking { getAppKodein().direct.instance<UserLoginApi>().getUserInfo().data!!.nickName })
    }

    @Test
    fun aPickedAvatarIsUploadedAndSaved() {
        backend.login("13900090007")
        val screen = open("/mine/modify")
        val upload = started { screen.findViewById<android.view.View>(R.id.civ_user_avatar).tap() }
        // The file content is arbitrary; it only has to match byte for byte when read back from
        // headImg.
        val picked = File(upload.cacheDir, "picked.jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 13, 10, 45, 45, 4)) }
        // Answers the request the upload screen started with a result whose data is the picked
        // file, as if a picker had returned it.
        shadowOf(upload).receiveResult(shadowOf(upload).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        await { upload.isFinishing }
        // The upload screen's own result code and intent are handed on to the editor, which would
        // otherwise never see the new avatar.
        shadowOf(screen).receiveResult(Intent(screen, upload.javaClass), shadowOf(upload).resultCode, shadowOf(upload).resultIntent)
        screen.findViewById<EditText>(R.id.et_modify_nickname).setText("海燕")
        // Finishing is awaited to be enabled after a nickname is set, before the save is tapped.
        await { screen.findViewById<Button>(R.id.btn_modify_finish).isEnabled }
        screen.findViewById<Button>(R.id.btn_modify_finish).tap()
        await { screen.getString(R.string.mdr_umodify_success) in toasts() }
        val headImg = runBlocking { getAppKodein().direct.instance<UserLoginApi>().getUserInfo().data!!.headImg }
        // Downloads the stored avatar from its URL and requires exactly the bytes that were
        // picked.
        assertEquals(picked.readBytes().toList(), URL(headImg).readBytes().toList())
    }
}
