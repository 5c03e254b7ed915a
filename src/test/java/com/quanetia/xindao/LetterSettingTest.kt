/*
 * Turns off anonymous letters in the mailbox settings, then turns them back on from the mailbox's
 * anonymity entry. The settings are read back through the app's PostcardApi. The share dialog's
 * copy button must put the user's mailbox link on the clipboard.
 */
package com.quanetia.xindao

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.CompoundButton
import app.api2.PostcardApi
import com.quanetia.xindao.letter.setting.AnonymityShareDialog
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LetterSettingTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun anonymousLettersTurnedOffAreKeptByTheServerAndReopenedToShareTheMailbox() {
        val me = backend.user("13900460011", "小岛")
        val box = mailbox()
        val setting = started { box.findViewById<View>(R.id.btn_letter_setting).tap() }
        val alias = setting.findViewById<CompoundButton>(R.id.sw_alias_letter)
        // The switch is on once the server's settings have loaded.
        await { alias.isChecked }
        alias.tap()
        assertFalse(alias.isChecked)
        // Fetched anew on each call, so every check sees the server's current value.
        val stored = { runBlocking { getAppKodein().direct.instance<PostcardApi>().getSettings() }.data!! }
        await { stored().receiveAliasLetter == 0 }
        // Only the anonymous setting changes; fans letters stay on.
        assertEquals(1, stored().receiveFansLetter)

        box.findViewById<View>(R.id.iv_anonymity_entry).tap()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_right).tap()
        var share: AnonymityShareDialog? = null
        await { share = box.supportFragmentManager.fragments.filterIsInstance<AnonymityShareDialog>().firstOrNull(); share?.view != null }
        // Confirming the anonymity entry turns anonymous letters back on.
        assertEquals(1, stored().receiveAliasLetter)
        share!!.requireView().withText("复制链接")!!.tap()
        val clipboard = box.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The link is baseUrl, then "letter/box?uuid=", then the user's uuid.
        assertEquals(backend.server.baseUrl() + "letter/box?uuid=" + me, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
