package com.quanetia.xindao

import android.widget.CompoundButton
import app.api2.PostcardApi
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

@RunWith(RobolectricTestRunner::class)
class LetterSettingTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun turningAnonymousLettersOffIsKeptByTheServer() {
        backend.login("13900460011")
        val box = mailbox()
        val setting = started { box.findViewById<android.view.View>(R.id.btn_letter_setting).tap() }
        val alias = setting.findViewById<CompoundButton>(R.id.sw_alias_letter)
        await { alias.isChecked }
        alias.tap()
        assertFalse(alias.isChecked)
        val stored = { runBlocking { getAppKodein().direct.instance<PostcardApi>().getSettings() }.data!! }
        await { stored().receiveAliasLetter == 0 }
        assertEquals(1, stored().receiveFansLetter)
    }
}
