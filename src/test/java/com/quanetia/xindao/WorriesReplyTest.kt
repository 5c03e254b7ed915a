/*
 * Checks a reply to a worry. One user sends a letter through PostcardApi, then a second user logs
 * in, opens the worries box and opens the first worry. That user writes a reply in the dialog and
 * sees it as the first comment under the worry. The two logins make the reader a different user
 * from the writer.
 */
package com.quanetia.xindao

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api2.PostcardApi
import com.quanetia.xindao.entity.letter.LetterCacheBody
import com.quanetia.xindao.route.util.getAppKodein
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WorriesReplyTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun aReplyToAWorryFromTheWorriesBoxShowsUnderIt() {
        backend.login("13900100001")
        runBlocking {
            // runBlocking makes the letter exist on the server before the second login.
            getAppKodein().direct.instance<PostcardApi>().sendLetter(LetterCacheBody(receiverUuid = "53bf47dd", content = "考试没考好，不敢告诉家里。"))
        }
        backend.login("13900100002")
        val home = open("/letter/worries_home")
        // The ?. is needed because the list may not be found yet; the wait ends once it has a
        // first row.
        await { home.findViewById<RecyclerView>(R.id.rv_worries_letter)?.getChildAt(0) != null }
        val detail = started { home.findViewById<RecyclerView>(R.id.rv_worries_letter).getChildAt(0).tap() }
        await { detail.findViewById<TextView>(R.id.tv_content).text == "考试没考好，不敢告诉家里。" }
        detail.findViewById<View>(R.id.tv_reply_worries).tap()
        // The reply box is a dialog, and the newest dialog shown is the one the tap opened.
        val reply = ShadowDialog.getLatestDialog()
        reply.findViewById<EditText>(R.id.et_text).setText("说出来会好受些，加油。")
        reply.findViewById<View>(R.id.tv_send).tap()
        val comments = detail.findViewById<RecyclerView>(R.id.rv_worries_comment)
        // Waits only for the comment row's text view to exist, then compares its text once.
        await { comments.getChildAt(0)?.findViewById<TextView>(R.id.tv_comment_content) != null }
        assertEquals("说出来会好受些，加油。", comments.getChildAt(0).findViewById<TextView>(R.id.tv_comment_content).text.toString())
    }
}
