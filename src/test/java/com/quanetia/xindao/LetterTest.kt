/*
 * Writes letters from the home's mailbox and checks what the server keeps. editorToDeer sets up
 * two users who follow each other and optionally has 小鹿 write first. It then logs in as 海鸥, opens
 * the mailbox and the write page, and starts the editor on 小鹿's row once the stamps have loaded,
 * storing the mailbox in box and 小鹿's uuid in deer. The tests then send a letter, refuse a short
 * one, or reopen a stored draft. mailbox() at the end is also used by LetterSettingTest.
 */
package com.quanetia.xindao

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.api2.PostcardApi
import com.quanetia.xindao.route.util.getAppKodein
import androidx.recyclerview.widget.RecyclerView
import app.api2.UserFollowApi
import com.quanetia.cookielib.livedata.Store
import com.quanetia.storage.putUserLogged
import com.quanetia.xindao.entity.PictureEntity
import com.quanetia.xindao.entity.letter.LetterCacheBody
import com.quanetia.xindao.entity.letter.StampDetail
import com.quanetia.xindao.picview.MdrPictureView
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

    /**
     * Resolved again on each access rather than held.
     */
    private val letters get() = getAppKodein().direct.instance<PostcardApi>()

    /**
     * 小鹿's uuid, set by editorToDeer or by the draft test.
     */
    private lateinit var deer: String

    /** The mailbox the editor was opened from. */
    private lateinit var box: androidx.fragment.app.FragmentActivity

    /**
     * 海鸥 and 小鹿 follow each other (小鹿 may first write [deerWrites] to 海鸥 with the fast stamp); 海鸥
     * writes from the home's mailbox: the post, the friend to write to, then the editor that
     * LetterRouter opens once the stamps are in.
     */
    private fun editorToDeer(deerWrites: String? = null): androidx.fragment.app.FragmentActivity {
        val gull = backend.user("13900460002", "海鸥")
        deer = backend.user("13900460001", "小鹿")
        val follows = getAppKodein().direct.instance<UserFollowApi>()
        // Made before 海鸥 logs in below, so this follow and the optional letter come from 小鹿.
        runBlocking { follows.followUser(1, gull) }
        deerWrites?.let { runBlocking { letters.sendLetter(LetterCacheBody(receiverUuid = gull, content = it, stampId = "2")) } }
        backend.login("13900460002")
        runBlocking { follows.followUser(1, deer) }
        box = mailbox()
        val write = started { box.findViewById<View>(R.id.iv_post).tap() }
        val friends = write.findViewById<RecyclerView>(R.id.rv_friends)
        val row = { (0 until friends.childCount).map { friends.getChildAt(it) }.firstOrNull { "小鹿" in it.texts() } }
        // Both the friend row and a non-empty my_stamp store are needed, as the editor opens only
        // once the stamps are in.
        await { row() != null && getAppKodein().direct.instance<Store<List<StampDetail>>>("my_stamp").value?.isNotEmpty() == true }
        val app = RuntimeEnvironment.getApplication()
        // The editor starts asynchronously after the tap, so the block waits for it before started
        // takes it.
        val editor = started { row()!!.findViewById<View>(R.id.tv_friend_action).tap(); await { shadowOf(app).peekNextStartedActivity() != null } }
        await { editor.findViewById<TextView>(R.id.tv_header_nickname).text == "小鹿" }
        return editor
    }

    @Test
    fun aLetterOfFiftyCharactersIsSentWithAStampAndShowsInThePostedBox() {
        val editor = editorToDeer()
        // Eight repeats of an eight-character phrase give 64 characters.
        val text = "今天的海很安静，".repeat(8)
        editor.findViewById<EditText>(R.id.et_content).setText(text)
        editor.findViewById<View>(R.id.ll_btn_send).tap()
        // Confirms the send in the dialog that the send button raises.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_right).tap()
        await { editor.isFinishing }

        // Read back through PostcardApi as 海鸥; the single letter is the one just sent, and the
        // stamp check after it counts 3 left across all kinds.
        val posted = runBlocking { letters.getLetterList(2, null, 20, 0) }.data!!.list!!
        assertEquals(text, posted.single().letter.content)
        assertEquals(deer, posted.single().letter.receiverUuid)
        // one stamp of the kind the editor picked is used up
        assertEquals(3, runBlocking { letters.getMyStamps() }.data!!.sumOf { it.size })
    }

    @Test
    fun aLetterSentFromTheMailboxShowsInItsPostedPageWhileTheReceivedPageKeepsItsOwnAndAStampIsUsed() {
        val fromDeer = "海鸥你好，今天的风很大，我在岸边捡到了一只会唱歌的贝壳，想寄给你听听。"
        val editor = editorToDeer(deerWrites = fromDeer)
        val received = box.findViewById<RecyclerView>(R.id.rv_letter_entry)
        val posted = box.findViewById<RecyclerView>(R.id.rv_postcard_letter)
        val stamps = box.findViewById<TextView>(R.id.tv_stamp_amount)
        // 小鹿's letter shows in the received page before the reply is written.
        await { fromDeer in received.texts() }
        // 小鹿 used a stamp of her own: 海鸥 has the four each user starts with
        assertEquals("剩余邮票 4 张", stamps.text.toString())
        // Two repeats of the sentence, long enough to be sent.
        val text = "谢谢你的贝壳，我把它放在窗台上，晚上能听见海的声音。".repeat(2)
        editor.findViewById<EditText>(R.id.et_content).setText(text)
        editor.findViewById<View>(R.id.ll_btn_send).tap()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_right).tap()
        await { editor.isFinishing }
        // One stamp used: 4 down to 3.
        await { text in posted.texts() && stamps.text.toString() == "剩余邮票 3 张" }
        // The received page holds 小鹿's letter and not the reply.
        assertEquals(listOf(fromDeer), received.texts().filter { it == fromDeer || it == text })
    }

    @Test
    fun aShortLetterIsNotSent() {
        val editor = editorToDeer()
        editor.findViewById<EditText>(R.id.et_content).setText("你好")
        editor.findViewById<View>(R.id.ll_btn_send).tap()
        // Read without waiting, so the short letter is refused at once.
        assertEquals("送信不易，再写多点内容吧", lastToast())
        assertEquals(0, runBlocking { letters.getLetterList(2, null, 20, 0) }.data!!.list!!.size)
    }

    @Test
    fun aDraftsPictureShowsAgainWhenTheEditorReopens() {
        deer = backend.user("13900460001", "小鹿")
        backend.user("13900460002", "海鸥")
        val url = "https://img.example.com/sea.jpg"
        // The stored draft, kept under letter_editor_cache, names 小鹿 and carries a 300 by 400
        // picture.
        putUserLogged("letter_editor_cache", LetterCacheBody(receiverUuid = deer, content = "没写完的信", picture = PictureEntity("sea", url, 300, 400)))
        // Opened by route with 小鹿's uuid as its argument, so the editor takes up the stored draft.
        val editor = open("/letter/editor") { withString("extras_arg", deer) }
        // The picture view is given the draft's url.
        assertEquals(url, editor.findViewById<MdrPictureView>(R.id.iv_picture).imageUri)
    }
}

/** The home's mailbox, as the resonance scene's mail opens it. */
internal fun mailbox(): androidx.fragment.app.FragmentActivity {
    // Waits for the mail entry of the resonance scene, then starts the mailbox from it.
    val home = open("/home/app_home")
    await { home.findViewById<View>(R.id.rsn_clickmail) != null }
    return started { home.findViewById<View>(R.id.rsn_clickmail).tap() }
}
