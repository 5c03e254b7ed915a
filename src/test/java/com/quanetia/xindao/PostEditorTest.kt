package com.quanetia.xindao

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.quanetia.xindao.entity.island.PostIslandBean
import com.quanetia.xindao.entity.topic.TopicBean
import com.quanetia.xindao.route.path.PostRoutes
import com.quanetia.xindao.route.path.TopicRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PostEditorTest {

    @get:Rule
    val backend = Backend()

    private val island = PostIslandBean("isl-7", null, "晚风岛", null, null, 1, 0, null, null, null, null, null)

    @Test
    fun aPostWrittenFromATopicIsPublishedThere() {
        backend.login("13900470004")
        val topic = started { TopicRouter.openTopic(TopicBean(id = 2)) }
        await { topic.findViewById<TextView>(R.id.topic_title).text.toString() == "深夜食堂" }
        topic.findViewById<View>(R.id.publish).tap()
        // the first time, the editor's guide is confirmed first
        val editor = started { ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_go).tap() }
        assertEquals("深夜食堂", editor.findViewById<TextView>(R.id.tv_target).text.toString())
        editor.findViewById<EditText>(R.id.et_content).setText("  今天看见了海上的月亮  ")
        editor.findViewById<TextView>(R.id.tv_publish).tap()
        await { editor.isFinishing }
        await { "发布成功" in toasts() }
        assertEquals(listOf("今天看见了海上的月亮"), backend.server.postsOn("2"))
    }

    @Test
    fun anEmptyPostIsNotSent() {
        backend.login("13800009999")
        val editor = started { PostRoutes.openEditor(island = island) }
        editor.findViewById<TextView>(R.id.tv_publish).tap()
        assertEquals("写点什么吧", lastToast())
        assertTrue(backend.server.postsOn("isl-7").isEmpty())
    }
}
