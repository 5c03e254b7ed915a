/*
 * Robolectric tests of a post's detail page cover liking the post, commenting, liking and unliking
 * a comment, replying to it, and refusing an empty comment. `postOpened` publishes a post as one
 * user and opens it as another. `commentedAndLiked` sends a comment from the input dialog and
 * likes it. `lastComment` scrolls the comment list to its end and returns the last bound comment
 * row. Callers call it again on each wait, because rows can be rebound between reads. The results
 * are checked both on screen and through the server's endpoint helpers.
 */
package com.quanetia.xindao

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.api2.GroupIslandApi
import com.quanetia.stub.backend.JobsEndpoints
import com.quanetia.stub.backend.PostEndpoints
import com.quanetia.xindao.entity.island.PostPublishBody
import com.quanetia.xindao.route.path.PostRoutes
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
class PostDetailTest {

    @get:Rule
    val backend = Backend()

    /** The detail of a post [writer] published, opened by [reader] once it shows the post. */
    private fun postOpened(writer: String, reader: String, content: String): FragmentActivity {
        backend.login(writer)
        // Each test publishes a single post, which the detail then opens as "1".
        runBlocking { getAppKodein().direct.instance<GroupIslandApi>().publishPost(PostPublishBody("isl-1", content = content)) }
        backend.login(reader)
        val detail = started { PostRoutes.openDetail("1") }
        // Returns only once the content shows, so callers act on a loaded page.
        await { detail.findViewById<TextView>(R.id.tv_content).text.toString() == content }
        return detail
    }

    /** Comments [text] on the open post from its comment input, then likes that comment. */
    private fun FragmentActivity.commentedAndLiked(text: String) {
        findViewById<View>(R.id.tv_post_comment).tap()
        // The comment input lives in the dialog that the tap just opened, the latest one shown.
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_text).apply {
            setText(text)
            // The send action on the editor submits the text, as the keyboard's send key would.
            onEditorAction(EditorInfo.IME_ACTION_SEND)
        }
        await { lastComment()?.findViewById<TextView>(R.id.tv_comment_text)?.text?.toString() == text }
        lastComment()!!.findViewById<View>(R.id.iv_like).tap()
        // The like count must read "1" once the like has gone through.
        await { lastComment()?.findViewById<TextView>(R.id.tv_like)?.text?.toString() == "1" }
    }

    @Test
    fun aPostIsCommentedOnAndTheCommentLikedAndReplied() {
        val detail = postOpened(writer = "13900060002", reader = "13900060003", content = "灯塔今晚亮了")

        detail.commentedAndLiked("我也看到了")

        // a tap on the comment opens the input for a reply to it
        detail.lastComment()!!.tap()
        // The reply input opens in a dialog after the tap, so it is awaited before typing.
        await { ShadowDialog.getLatestDialog().isShowing }
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_text).apply {
            setText("一起看")
            onEditorAction(EditorInfo.IME_ACTION_SEND)
        }
        await { PostEndpoints.commentsOn(backend.server, "1").size == 2 }
        // Each entry is the comment's text and its like count; the reply carries the "> " prefix
        // and 0 likes, while the first comment keeps its one like.
        assertEquals(listOf("我也看到了 1", "> 一起看 0"), PostEndpoints.commentsOn(backend.server, "1"))
    }

    @Test
    fun aLikedCommentTappedAgainIsUnliked() {
        val detail = postOpened(writer = "13900060006", reader = "13900060007", content = "海风很轻")
        detail.commentedAndLiked("是的")
        // A second tap on the same like icon must bring the count back to "0".
        detail.lastComment()!!.findViewById<View>(R.id.iv_like).tap()
        await { detail.lastComment()?.findViewById<TextView>(R.id.tv_like)?.text?.toString() == "0" }
    }

    @Test
    fun aPostLikedFromItsDetailCountsTheLike() {
        val detail = postOpened(writer = "13900060004", reader = "13900060005", content = "今晚的月亮很圆")
        // The count starts at "0", so the later "1" comes from the reader's like alone.
        assertEquals("0", detail.findViewById<TextView>(R.id.tv_post_like).text.toString())
        detail.findViewById<View>(R.id.ll_post_like).tap()
        await { detail.findViewById<TextView>(R.id.tv_post_like).text.toString() == "1" }
        // The icon's selected state marks the post as liked.
        assertEquals(true, detail.findViewById<View>(R.id.iv_post_like).isSelected)
        // The server counts one like on post "1".
        assertEquals(1, JobsEndpoints.likesOn(backend.server, "1"))
    }

    @Test
    fun anEmptyCommentIsNotSent() {
        // Here the writer opens their own post; no second user is involved.
        backend.login("13900060002")
        runBlocking { getAppKodein().direct.instance<GroupIslandApi>().publishPost(PostPublishBody("isl-1", content = "灯塔今晚亮了")) }
        val detail = started { PostRoutes.openDetail("1") }
        await { detail.findViewById<TextView>(R.id.tv_content).text.toString() == "灯塔今晚亮了" }
        detail.findViewById<View>(R.id.tv_post_comment).tap()
        // Sends with nothing typed in the input.
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_text).onEditorAction(EditorInfo.IME_ACTION_SEND)
        await { "评论内容不能为空" in toasts() }
        // No comment reached the server.
        assertEquals(emptyList<String>(), PostEndpoints.commentsOn(backend.server, "1"))
    }

    /** The last comment's row, scrolled into view, or null. */
    private fun FragmentActivity.lastComment(): View? {
        val list = findViewById<RecyclerView>(R.id.rv_commend)
        // Scrolling to the last adapter position makes the last comment laid out, so it is among
        // the list's children.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        // Scans children from last to first and returns the first that holds a comment text,
        // skipping rows without one; null when none does.
        return (list.childCount - 1 downTo 0).map { list.getChildAt(it) }.firstOrNull { it.findViewById<View>(R.id.tv_comment_text) != null }
    }
}
