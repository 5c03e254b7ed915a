/*
 * Robolectric tests of the post editor cover publishing from a topic, publishing two pictures
 * picked in the picture library's album, confirming those pictures again, and refusing an empty
 * post. `PhoneAlbum` answers media queries from a list of temp PNG files. `editorWithTwoPicked`
 * fills that list, registers the provider, grants the read permissions, opens the editor and
 * checks both pictures in the picker. `publishedShowingTwo` waits for the two pictures, lets their
 * uploads settle, publishes, and reads the post back through the API. `pickerTapsAnew` resets the
 * picker's static click time before and after every test.
 */
package com.quanetia.xindao

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.api2.GroupIslandApi
import com.quanetia.xindao.route.util.getAppKodein
import kotlinx.coroutines.runBlocking
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import android.widget.EditText
import android.widget.TextView
import com.quanetia.xindao.entity.island.PostIslandBean
import com.quanetia.xindao.entity.topic.TopicBean
import com.quanetia.xindao.route.path.PostRoutes
import com.quanetia.xindao.route.path.TopicRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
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

    /**
     * The island that the editor is opened for; its id "isl-7" is where the empty-post test checks
     * that nothing was posted.
     */
    private val island = PostIslandBean("isl-7", null, "晚风岛", null, null, 1, 0, null, null, null, null, null)

    @Test
    fun aPostWrittenFromATopicIsPublishedThere() {
        backend.login("13900470004")
        val topic = started { TopicRouter.openTopic(TopicBean(id = 2)) }
        // The topic's title loads from the server, so it is awaited before the publish button is
        // used.
        await { topic.findViewById<TextView>(R.id.topic_title).text.toString() == "深夜食堂" }
        topic.findViewById<View>(R.id.publish).tap()
        // the first time, the editor's guide is confirmed first
        val editor = started { ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_go).tap() }
        // The editor's target shows the topic's title, which confirms it opened for that topic.
        assertEquals("深夜食堂", editor.findViewById<TextView>(R.id.tv_target).text.toString())
        // The surrounding spaces are there to test trimming: the server holds the text without
        // them.
        editor.findViewById<EditText>(R.id.et_content).setText("  今天看见了海上的月亮  ")
        editor.findViewById<TextView>(R.id.tv_publish).tap()
        // The editor finishing is the first sign that the publish went through.
        await { editor.isFinishing }
        await { "发布成功" in toasts() }
        // Posts are looked up by the topic's id, "2".
        assertEquals(listOf("今天看见了海上的月亮"), backend.server.postsOn("2"))
    }

    /** The phone's album as the media store lists it: [pictures], small PNG files. */
    class PhoneAlbum : ContentProvider() {
        override fun onCreate() = true
        // a page after the last is empty: the picker asks for pages (a limit and offset) until one is
        override fun query(uri: Uri, projection: Array<String>?, args: Bundle?, cancel: CancellationSignal?): Cursor =
            rows(projection, Regex("offset (\\d+)").find(args?.getString("android:query-arg-sql-limit").orEmpty())?.groupValues?.get(1)?.toInt() ?: 0)

        /**
         * Both query overloads read the offset from a "offset N" clause: this one from the
         * sort-order string, the other from the SQL-limit bundle argument. Both use 0 when no
         * clause is found.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
            rows(projection, Regex("offset (\\d+)").find(order.orEmpty())?.groupValues?.get(1)?.toInt() ?: 0)

        /**
         * Builds a cursor of the pictures from `offset` on; e.g. two pictures with offset 2 give
         * an empty cursor, which ends the picker's paging.
         */
        private fun rows(projection: Array<String>?, offset: Int): Cursor {
            // When no projection is asked for, these default columns are returned.
            val columns = projection ?: arrayOf("_id", "_data", "mime_type", "width", "height", "_size", "bucket_id", "bucket_display_name", "_display_name")
            return MatrixCursor(columns).apply {
                pictures.forEachIndexed { i, file ->
                    if (i < offset) return@forEachIndexed
                    // Each value follows the column's name. Ids start at 1, `date_added` is in
                    // seconds (lastModified / 1000), and every picture is 8 by 8. Columns not
                    // listed are null.
                    addRow(columns.map { column ->
                        when (column) {
                            "_id" -> i + 1L
                            "_data" -> file.absolutePath
                            "mime_type" -> "image/png"
                            "width", "height" -> 8
                            "_size" -> file.length()
                            "bucket_id" -> 1L
                            "bucket_display_name" -> "Camera"
                            "_display_name" -> file.name
                            "date_added" -> file.lastModified() / 1000
                            "duration", "orientation" -> 0
                            else -> null
                        }
                    }.toTypedArray())
                }
            }
        }
        /**
         * Writes change nothing: an insert returns null, and delete and update report zero rows.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

        companion object {
            /**
             * Kept in the companion so the test can fill the list that the provider instance built
             * by Robolectric reads; it persists across tests, so it is cleared before each fill.
             */
            val pictures = mutableListOf<File>()
        }
    }

    /** The picker ignores a tap 600 ms after the last by a static clock that outlives a test's: each test starts it anew. */
    @Before
    @After
    fun pickerTapsAnew() {
        // The field is static, so it is read with a null receiver; setting it to 0 keeps the first
        // tap in a test from counting as a repeat of the previous test's last tap.
        com.luck.picture.lib.utils.DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
    }

    /** Logs in, opens the editor with [text] and picks the album's two new pictures from the picker. */
    private fun editorWithTwoPicked(name: String, seed: Int, phone: String, text: String): FragmentActivity {
        PhoneAlbum.pictures.clear()
        // Each file is 4096 bytes with byte b set to b × (i + seed), so the files differ from each
        // other and across tests: seed 1 gives factors 1 and 2, and seed 3 gives 3 and 4.
        repeat(2) { i ->
            // the picker leaves out files under 1 KB
            PhoneAlbum.pictures += File.createTempFile("$name$i", ".png").apply { writeBytes(ByteArray(4096) { b -> (b * (i + seed)).toByte() }) }
        }
        // The provider is registered under the "media" authority, which the media store's queries
        // go to.
        Robolectric.setupContentProvider(PhoneAlbum::class.java, "media")
        // The older storage permission and the newer per-media ones are all granted before the
        // picker opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO
        )
        backend.login(phone)
        val editor = started { PostRoutes.openEditor(island = island) }
        editor.findViewById<EditText>(R.id.et_content).setText(text)
        val album = started { editor.findViewById<TextView>(R.id.tv_picture).tap() }
        val grid = album.findViewById<RecyclerView>(com.luck.picture.lib.R.id.recycler)
        // Counts only grid cells that have a check button, since the photos are the cells the test
        // can select.
        val photos = { (0 until grid.childCount).map { grid.getChildAt(it) }.filter { it.findViewById<View>(com.luck.picture.lib.R.id.btnCheck) != null } }
        await { photos().size == 2 }
        photos().forEach { it.findViewById<View>(com.luck.picture.lib.R.id.btnCheck).tap() }
        album.findViewById<View>(com.luck.picture.lib.R.id.ps_complete_select).tap()
        return editor
    }

    /** Waits for the editor to show its two pictures and their uploads, publishes, and returns the published post. */
    private fun publishedShowingTwo(editor: FragmentActivity) = editor.run {
        val shown = findViewById<LinearLayout>(R.id.ll_pictures)
        // Waits until both picked pictures are shown in the editor.
        await { shown.childCount == 2 }
        // the pictures upload as soon as they are picked
        backend.settle()
        findViewById<TextView>(R.id.tv_publish).tap()
        await { "发布成功" in toasts() }
        // The post is read back as "1", the only post these tests publish, and `data!!` fails if
        // it is missing.
        runBlocking { getAppKodein().direct.instance<GroupIslandApi>().getPostDetail("1") }.data!!
    }

    @Test
    fun aPostIsPublishedWithTwoPicturesPickedFromTheAlbum() {
        val editor = editorWithTwoPicked("sea", 1, "13900470005", "海边捡到的两块石头")
        val post = publishedShowingTwo(editor)
        assertEquals("海边捡到的两块石头", post.content)
        assertEquals(2, post.pictureList!!.size)
    }

    @Test
    fun picturesPickedAgainKeepTheirUploadAndArePublished() {
        val editor = editorWithTwoPicked("shell", 3, "13900470006", "又看了一遍的两块贝壳")
        // Lets the first uploads finish before the picker is opened again.
        backend.settle()
        // the picker opens again with both chosen and the user confirms them as they are
        val again = started { editor.findViewById<TextView>(R.id.tv_picture).tap() }
        // Confirms the selection unchanged; the two pictures must still publish, using the uploads
        // already made.
        again.findViewById<View>(com.luck.picture.lib.R.id.ps_complete_select).tap()
        val post = publishedShowingTwo(editor)
        assertEquals(2, post.pictureList!!.size)
    }

    @Test
    fun anEmptyPostIsNotSent() {
        backend.login("13800009999")
        val editor = started { PostRoutes.openEditor(island = island) }
        editor.findViewById<TextView>(R.id.tv_publish).tap()
        // The toast is read right after the tap, with no wait.
        assertEquals("写点什么吧", lastToast())
        // Nothing was posted to the island.
        assertTrue(backend.server.postsOn("isl-7").isEmpty())
    }
}
