/*
 * Checks the mood detail and replies to comments against the stub backend. One user publishes a
 * mood and comments on it. A second user finds the mood in the world feed on the discover tab,
 * opens its detail, and replies to that comment through the reply dialog. The stub backend must
 * then hold both comments with their authors.
 */
package com.quanetia.xindao

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api2.MoodApi
import com.quanetia.stub.backend.SeaEndpoints
import com.quanetia.xindao.entity.mood.CommentBody
import com.quanetia.xindao.entity.mood.MoodPublishBody
import com.quanetia.xindao.route.util.getAppKodein
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The 1600dp screen height matters because the childCount checks below only count rows that are
 * laid out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class MoodDetailTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun aWorldMoodOpensItsDetailWhereAReplyToACommentIsSent() {
        backend.user("13900340001", "潮汐")
        val api = getAppKodein().direct.instance<MoodApi>()
        // The id of the published mood is kept to query its comments from the stub backend at the
        // end.
        val moodId = runBlocking { api.publishMood(MoodPublishBody(1, "月亮很圆", null, null, null, "m2", null, null, 0, null)).data!!.id }
        runBlocking { api.postComment(CommentBody(moodId, 1, "今晚也看见了")) }
        // Creating the second user after the mood and comment exist makes the screens below run as
        // the reader, not the author.
        backend.user("13900340002", "海风")
        val home = open("/home/app_home")
        home.findViewById<View>(R.id.ll_tab_discover).tap()
        val feed = home.findViewById<RecyclerView>(R.id.rv_world)
        await { feed.childCount > 0 && feed.getChildAt(0).findViewById<TextView>(R.id.tv_content)?.text?.toString() == "月亮很圆" }
        val detail = started { feed.getChildAt(0).findViewById<View>(R.id.shadow).tap() }
        val comments = detail.findViewById<RecyclerView>(R.id.rv_comment)
        await { detail.findViewById<TextView>(R.id.tv_content).text.toString() == "月亮很圆" && comments.childCount == 1 }
        // Tapping the comment row opens the reply dialog, taken below as the latest dialog.
        comments.getChildAt(0).tap()
        val reply = ShadowDialog.getLatestDialog()
        reply.findViewById<EditText>(R.id.et_text).setText("谢谢你的月亮")
        reply.findViewById<View>(R.id.tv_send).tap()
        // The reply shows as a second row, prefixed with the name of the commenter it answers.
        await { comments.childCount == 2 && comments.getChildAt(1).findViewById<TextView>(R.id.tv_comment).text.toString() == "回复潮汐：谢谢你的月亮" }
        // The server keeps both comments in order, each with its author's nickname.
        assertEquals(listOf("潮汐: 今晚也看见了", "海风: 谢谢你的月亮"), SeaEndpoints.moodComments(backend.server, moodId))
    }
}
