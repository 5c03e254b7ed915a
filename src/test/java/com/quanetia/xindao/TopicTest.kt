/*
 * Covers the topic detail: its mood list, settling into a topic, and closing when opened without a
 * topic. Moods are published through MoodApi as one user and read as another. The texts helper
 * collects matching text views in depth-first order.
 */
package com.quanetia.xindao

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.api2.MoodApi
import com.quanetia.xindao.entity.mood.MoodPublishBody
import com.quanetia.xindao.entity.topic.TopicBean
import com.quanetia.xindao.route.path.TopicRouter
import com.quanetia.xindao.route.util.getAppKodein
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TopicTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun aTopicsDetailListsItsMoods() {
        backend.login("13900060011")
        runBlocking {
            val api = getAppKodein().direct.instance<MoodApi>()
            // Both moods go to topic 1 and differ in the eighth argument; only the first is
            // expected in the detail below.
            api.publishMood(MoodPublishBody(1, "热乎的包子", null, null, null, "m2", null, 1, 2, null))
            api.publishMood(MoodPublishBody(1, "夜宵是一碗面", null, null, null, "m1", null, 2, 2, null))
        }
        // Logging in as a second user makes the detail be read by someone other than the author.
        backend.login("13900060012")
        val detail = started { TopicRouter.openTopic(TopicBean(id = 1)) }
        await { detail.findViewById<TextView>(R.id.topic_title).text.toString() == "今天的小确幸" }
        // Exact equality means no other tv_content in the window, so the second mood's absence is
        // checked as well.
        await { detail.window.decorView.texts(R.id.tv_content) == listOf("热乎的包子") }
    }

    @Test
    fun aTopicSettledIntoStaysSettled() {
        backend.login("13900170001")
        val detail = started { TopicRouter.openTopic(TopicBean(id = 2)) }
        await { detail.findViewById<TextView>(R.id.topic_title).text.toString() == "深夜食堂" }
        detail.findViewById<View>(R.id.topic_settle).tap()
        // A selected btn_settle_top shows the tap took effect on this screen.
        await { detail.findViewById<View>(R.id.btn_settle_top).isSelected }
        // the server keeps it: the topic opened again shows the user settled
        val again = started { TopicRouter.openTopic(TopicBean(id = 2)) }
        await { again.findViewById<View>(R.id.topic_settle).isSelected }
    }

    @Test
    fun aTopicDetailOpenedWithoutATopicCloses() {
        backend.login("13900170002")
        // Opened by route with no topic extra at all; the screen finishes itself.
        val detail = open("/topic/detail")
        await { detail.isFinishing }
    }

    /** The texts of the views with [id] under this view, in order. */
    private fun View.texts(id: Int): List<String> =
        (if (this.id == id && this is TextView) listOf(text.toString()) else emptyList()) +
            ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).texts(id) } } ?: emptyList())
}
