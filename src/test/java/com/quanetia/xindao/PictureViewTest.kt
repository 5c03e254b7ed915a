/*
 * One test uploads a small file as a picture and publishes a post carrying it. It then opens that
 * post's detail as a second user and taps the picture. The viewer's single page must show the URL
 * that the upload returned.
 */
package com.quanetia.xindao

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.api2.AppApi
import app.api2.GroupIslandApi
import com.quanetia.xindao.entity.island.PostPublishBody
import com.quanetia.xindao.picview.MdrPictureView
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
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PictureViewTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun aPicturePostedWithAPostOpensInTheViewerWhenTapped() {
        backend.login("13900610001")
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "sea.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // `data!!` fails the test at once when the upload returns no picture.
        val picture = runBlocking { getAppKodein().direct.instance<AppApi>().uploadPicture(1, "jpg", 3, 2, mapOf("picture" to file)).data!! }
        runBlocking { getAppKodein().direct.instance<GroupIslandApi>().publishPost(PostPublishBody("102", content = "海上的月亮", pictureList = listOf(picture))) }
        // The post is opened by a different user from the writer.
        backend.login("13900610002")
        // opened as a message-centre row opens a post (see TopicIslandTest)
        val post = started { PostRoutes.openDetail("1") }
        // ViewPager2 keeps its pages in an inner RecyclerView, its first child, so pages are
        // counted and tapped through it.
        val pictures = post.findViewById<ViewPager2>(R.id.vp_pic).getChildAt(0) as RecyclerView
        await { pictures.childCount == 1 }
        val viewer = started { pictures.getChildAt(0).tap() }
        val pages = viewer.findViewById<ViewPager2>(R.id.vp_photo).getChildAt(0) as RecyclerView
        await { pages.childCount == 1 }
        // The viewer's image must point at exactly the URL that the upload gave back.
        assertEquals(picture.url, pages.getChildAt(0).findViewById<MdrPictureView>(R.id.pic_photo).imageUri)
    }
}
