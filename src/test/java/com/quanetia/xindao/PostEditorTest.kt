package com.quanetia.xindao

import android.widget.EditText
import android.widget.TextView
import com.quanetia.xindao.entity.island.PostIslandBean
import com.quanetia.xindao.route.path.PostRoutes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PostEditorTest {

    @get:Rule
    val backend = Backend()

    private val island = PostIslandBean("isl-7", null, "晚风岛", null, null, 1, 0, null, null, null, null, null)

    @Test
    fun aPostWrittenForAnIslandIsPublishedThere() {
        backend.login("13800009999")
        val editor = started { PostRoutes.openEditor(island = island) }
        assertEquals("晚风岛", editor.findViewById<TextView>(R.id.tv_target).text.toString())
        editor.findViewById<EditText>(R.id.et_content).setText("  今天看见了海上的月亮  ")
        editor.findViewById<TextView>(R.id.tv_publish).tap()
        await { editor.isFinishing }
        assertEquals("发布成功", lastToast())
        assertEquals(listOf("今天看见了海上的月亮"), backend.server.postsOn("isl-7"))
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
