/*
 * Checks that the message centre sorts notifications into tabs and opens the post a reply belongs
 * to. Two notifications of different types are posted to the stub backend before the home screen
 * opens. The test then switches tabs and compares the texts of the laid-out rows.
 */
package com.quanetia.xindao

import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.quanetia.stub.backend.MessageEndpoints
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessageCentreTest {

    @get:Rule
    val backend = Backend()

    /**
     * Reads only rows the RecyclerView has laid out, so a long list would yield just the visible
     * part.
     */
    private fun FragmentActivity.shownTexts(): List<String> {
        val list = findViewById<FrameLayout>(R.id.fl_messages).getChildAt(0) as RecyclerView
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.content).text.toString() }
    }

    @Test
    fun eachTabShowsItsCategoryAndAReplyOpensThePostItIsOn() {
        backend.login("13800001616")
        // The comment notification carries both its own id c1 and relatedId p1; the post opened at
        // the end must be p1.
        MessageEndpoints.notify(backend.server, "13800001616", 1, 48, "评论了你的帖子：好看", """{"id":"c1","relatedId":"p1"}""")
        MessageEndpoints.notify(backend.server, "13800001616", 2, 49, "赞了你的帖子", """{"id":"p2"}""")
        val home = open("/home/app_home")
        home.findViewById<android.view.View>(R.id.ll_tab_mine).tap()
        val centre = started { home.findViewById<android.view.View>(R.id.mine_menu_message).tap() }
        // The tab shown first lists only the comment notification, not the like.
        await { centre.shownTexts() == listOf("评论了你的帖子：好看") }
        centre.findViewById<TextView>(R.id.tab_interact).tap()
        await { centre.shownTexts() == listOf("赞了你的帖子") }
        centre.findViewById<TextView>(R.id.tab_reply).tap()
        val list = centre.findViewById<FrameLayout>(R.id.fl_messages).getChildAt(0) as RecyclerView
        await { list.childCount == 1 }
        list.getChildAt(0).tap()
        val post = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The reply row opens the post by its relatedId, so extras_arg is "p1" rather than the
        // notification's own id c1.
        assertEquals("p1", post.getStringExtra("extras_arg"))
    }
}
