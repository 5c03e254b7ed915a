/*
 * Checks the mailbox and postcard screens against the stub backend. In the first test, letters
 * with two different stamps are sent to a reader. The box must list the delivered letter first and
 * the one still travelling second. Tapping the travelling one shows a waiting dialog, and tapping
 * the delivered one opens its text. The second test opens a postcard through a push link, checks
 * that whitespace-only words keep the send button disabled, and posts a comment.
 */
package com.quanetia.xindao

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.api2.PostcardApi
import com.quanetia.stub.backend.PostcardEndpoints
import com.quanetia.xindao.entity.letter.LetterCacheBody
import com.quanetia.xindao.route.util.getAppKodein
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PostcardTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun theLetterBoxShowsWhenALetterArrivesAndOpensOneThatHas() {
        val reader = backend.user("13900050032", "海鸥")
        backend.user("13900050031", "小鹿")
        val api = getAppKodein().direct.instance<PostcardApi>()
        val slow = "海鸥邮票寄出的信，要走上半天。".repeat(4)
        val fast = "快船邮票寄出的信，一寄就到。".repeat(4)
        // Both letters go out through the API before the reader logs in; the sender shown later is
        // 小鹿, the account created last.
        runBlocking {
            api.sendLetter(LetterCacheBody(receiverUuid = reader, content = slow, stampId = "1"))
            api.sendLetter(LetterCacheBody(receiverUuid = reader, content = fast, stampId = "2"))
        }
        backend.login("13900050032")

        val main = mailbox()
        main.findViewById<View>(R.id.tab_box).tap()
        val box = main.findViewById<RecyclerView>(R.id.rv_box_letters)
        // Exactly two rows are expected; the delivered letter sorts before the travelling one, as
        // the assertions below rely on.
        await { box.childCount == 2 }
        val arrived = box.getChildAt(0)
        val onItsWay = box.getChildAt(1)
        assertEquals("小鹿" to "已送达", arrived.text(R.id.tv_sender_name) to arrived.text(R.id.tv_delivery_time))
        // The travelling letter shows an expected delivery time ending in 送达 instead of 已送达.
        assertTrue(onItsWay.text(R.id.tv_delivery_time).endsWith("送达"))

        onItsWay.tap()
        var time: DialogFragment? = null
        // The waiting dialog is a DialogFragment; the newest one is taken, and the wait lasts
        // until its view exists, because it is shown asynchronously.
        await { time = main.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull(); time?.view != null }
        assertEquals("小鹿 寄来的信", time!!.requireView().text(R.id.tv_title))
        assertTrue(time!!.requireView().text(R.id.tv_receive_time).contains("送达，还有11小时"))

        arrived.tap()
        // The tap above already starts the letter screen, so the block is empty.
        val letter = started { }
        // The delivered letter must be the stamp "2" one, shown with its full text.
        await { letter.findViewById<TextView>(R.id.tv_content)?.text?.toString() == fast }
    }

    @Test
    fun aPostcardOpenedFromItsLinkShowsItAndTakesAComment() {
        backend.user("13900050041", "海鸥")
        // The returned postcard id travels in the link's extras_arg parameter.
        val id = PostcardEndpoints.give(backend.server, "13900050041", "夏天的海")
        // The home is opened first so that the push link opens its screen over it.
        open("/home/app_home")
        val card = openedByPush("xindao://jumpPage/postcard/detail?extras_arg=$id")
        await { card.findViewById<TextView>(R.id.tv_postcard_title)?.text?.toString() == "夏天的海" }
        card.findViewById<View>(R.id.btn_comment).tap()
        val input = ShadowDialog.getLatestDialog()
        val edit = input.findViewById<EditText>(R.id.et_text)
        // words of spaces only can't be sent
        edit.setText("   ")
        assertFalse(input.findViewById<View>(R.id.tv_send).isEnabled)
        edit.setText("收到啦，谢谢")
        input.findViewById<View>(R.id.tv_send).tap()
        await { card.findViewById<RecyclerView>(R.id.rv_postcard_comment).texts().contains("收到啦，谢谢") }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
}
