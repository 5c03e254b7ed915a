package com.quanetia.xindao

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.api2.PostcardApi
import com.quanetia.xindao.route.util.getAppKodein
import androidx.recyclerview.widget.RecyclerView
import app.api2.UserFollowApi
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.letter.StampDetail
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LetterTest {

    @get:Rule
    val backend = Backend()

    private val letters get() = getAppKodein().direct.instance<PostcardApi>()

    private lateinit var deer: String

    /**
     * 海鸥 and 小鹿 follow each other; 海鸥 writes from the home's mailbox: the post, the friend to
     * write to, then the editor that LetterRouter opens once the stamps are in.
     */
    private fun editorToDeer(): androidx.fragment.app.FragmentActivity {
        val gull = backend.user("13900460002", "海鸥")
        deer = backend.user("13900460001", "小鹿")
        val follows = getAppKodein().direct.instance<UserFollowApi>()
        runBlocking { follows.followUser(1, gull) }
        backend.login("13900460002")
        runBlocking { follows.followUser(1, deer) }
        val box = mailbox()
        val write = started { box.findViewById<View>(R.id.iv_post).tap() }
        val friends = write.findViewById<RecyclerView>(R.id.rv_friends)
        val row = { (0 until friends.childCount).map { friends.getChildAt(it) }.firstOrNull { "小鹿" in it.texts() } }
        await { row() != null && getAppKodein().direct.instance<Store<List<StampDetail>>>("my_stamp").value?.isNotEmpty() == true }
        val app = RuntimeEnvironment.getApplication()
        val editor = started { row()!!.findViewById<View>(R.id.tv_friend_action).tap(); await { shadowOf(app).peekNextStartedActivity() != null } }
        await { editor.findViewById<TextView>(R.id.tv_header_nickname).text == "小鹿" }
        return editor
    }

    @Test
    fun aLetterOfFiftyCharactersIsSentWithAStampAndShowsInThePostedBox() {
        val editor = editorToDeer()
        val text = "今天的海很安静，".repeat(8)
        editor.findViewById<EditText>(R.id.et_content).setText(text)
        editor.findViewById<View>(R.id.ll_btn_send).tap()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_right).tap()
        await { editor.isFinishing }

        val posted = runBlocking { letters.getLetterList(2, null, 20, 0) }.data!!.list!!
        assertEquals(text, posted.single().letter.content)
        assertEquals(deer, posted.single().letter.receiverUuid)
        // one stamp of the kind the editor picked is used up
        assertEquals(3, runBlocking { letters.getMyStamps() }.data!!.sumOf { it.size })
    }

    @Test
    fun aShortLetterIsNotSent() {
        val editor = editorToDeer()
        editor.findViewById<EditText>(R.id.et_content).setText("你好")
        editor.findViewById<View>(R.id.ll_btn_send).tap()
        assertEquals("送信不易，再写多点内容吧", lastToast())
        assertEquals(0, runBlocking { letters.getLetterList(2, null, 20, 0) }.data!!.list!!.size)
    }
}

/** The home's mailbox, as the resonance scene's mail opens it. */
internal fun mailbox(): androidx.fragment.app.FragmentActivity {
    val home = open("/home/app_home")
    await { home.findViewById<View>(R.id.rsn_clickmail) != null }
    return started { home.findViewById<View>(R.id.rsn_clickmail).tap() }
}
