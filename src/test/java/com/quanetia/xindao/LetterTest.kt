package com.quanetia.xindao

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.api2.PostcardApi
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.ui.home.HomeAct
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LetterTest {

    @get:Rule
    val backend = Backend()

    private val letters get() = getAppKodein().direct.instance<PostcardApi>()

    /** The writer's home (which loads the stamps), then the editor for [receiver] as LetterRouter opens it. */
    private fun editorTo(receiver: String): androidx.fragment.app.FragmentActivity {
        Robolectric.buildActivity(HomeAct::class.java).setup()
        await { runBlocking { letters.getMyStamps().data } != null }
        val editor = open("/letter/editor") {
            withString("extras_arg", receiver)
            withInt("extras_style", 0)
        }
        await { editor.findViewById<TextView>(R.id.tv_header_nickname).text == "小鹿" }
        return editor
    }

    @Test
    fun aLetterOfFiftyCharactersIsSentWithAStampAndShowsInThePostedBox() {
        val receiver = backend.user("13800006661", "小鹿")
        backend.user("13800006662", "海鸥")
        val editor = editorTo(receiver)
        val text = "今天的海很安静，".repeat(8)
        editor.findViewById<EditText>(R.id.et_content).setText(text)
        editor.findViewById<View>(R.id.ll_btn_send).tap()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_right).tap()
        await { editor.isFinishing }

        val posted = runBlocking { letters.getLetterList(2, null, 20, 0) }.data!!.list!!
        assertEquals(text, posted.single().letter.content)
        assertEquals(receiver, posted.single().letter.receiverUuid)
        // one stamp of the kind the editor picked is used up
        assertEquals(3, runBlocking { letters.getMyStamps() }.data!!.sumOf { it.size })
    }

    @Test
    fun aShortLetterIsNotSent() {
        val receiver = backend.user("13800006661", "小鹿")
        backend.user("13800006662", "海鸥")
        val editor = editorTo(receiver)
        editor.findViewById<EditText>(R.id.et_content).setText("你好")
        editor.findViewById<View>(R.id.ll_btn_send).tap()
        assertEquals("送信不易，再写多点内容吧", lastToast())
        assertEquals(0, runBlocking { letters.getLetterList(2, null, 20, 0) }.data!!.list!!.size)
    }
}
