/*
 * Checks a user's home page from three entries: another user opened directly, the logged-in user
 * through the side menu's header, and a followed user through the subscription list in the mine
 * tab. Data is seeded through API clients from the Kodein container as the acting user, before the
 * screens load.
 */
package com.quanetia.xindao

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.HttpServiceManager
import app.api2.ImageryApi
import app.api2.MoodApi
import app.api2.UserFollowApi
import com.quanetia.xindao.entity.visualize.VslDrawBody
import com.quanetia.xindao.feature.http.paintServiceView
import com.quanetia.xindao.entity.mood.MoodPublishBody
import com.quanetia.xindao.route.page.DetailNavigator
import com.quanetia.xindao.route.util.getAppKodein
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserHomeTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun anotherUsersHomeShowsTheirName() {
        // The value backend.user returns is what openUser takes as the user to show.
        val deer = backend.user("13800001212", "小鹿")
        backend.login("13800001313")
        val home = started { DetailNavigator.openUser(deer) }
        await { home.findViewById<TextView>(R.id.tv_name).text == "小鹿" }
    }

    @Test
    fun theHomePageOpenedFromTheSideMenuListsTheUsersPublicMoods() {
        backend.login("13800001414")
        runBlocking {
            val moods = getAppKodein().direct.instance<MoodApi>()
            // The two moods differ in the first argument; the checks below expect two rows, with
            // this mood's text in the second.
            moods.publishMood(MoodPublishBody(1, "潮水退了", null, null, null, "m1", null, null, 0, null))
            moods.publishMood(MoodPublishBody(2, "只给自己看", null, null, null, "m3", null, null, 0, null))
        }
        val home = open("/home/main")
        val userHome = started { home.findViewById<View>(R.id.slider_header).tap() }
        val moods = userHome.findViewById<RecyclerView>(R.id.rv_mood)
        await { moods.childCount == 2 }
        await { moods.getChildAt(1).findViewById<TextView>(R.id.tv_content).text.toString() == "潮水退了" }
    }

    @Test
    fun aFollowedUsersHomeShowsTheImageryTheyWearAndTheirPaintings() {
        val deer = backend.user("13900390001", "小鹿")
        runBlocking {
            // Seeded while the user named 小鹿 is acting: an imagery worn, and one drawing requested
            // through the paint service.
            getAppKodein().direct.instance<ImageryApi>().wear("m101", null, null)
            getAppKodein().direct.instance<HttpServiceManager>().paintServiceView.executeDraw(VslDrawBody(messageId = "1", style = "1"))
        }
        backend.login("13900390002")
        // Follows the user named 小鹿 as the logged-in user, so that user shows in the subscription
        // list.
        runBlocking { getAppKodein().direct.instance<UserFollowApi>().followUser(1, deer) }
        val main = open("/home/app_home")
        main.findViewById<View>(R.id.ll_tab_mine).tap()
        val lists = started { main.findViewById<View>(R.id.mine_menu_subscribe).tap() }
        // A lambda reads rv_users afresh on each call, because the list may not exist when waiting
        // begins; the ?. covers that.
        val users = { lists.findViewById<RecyclerView>(R.id.rv_users) }
        await { users()?.childCount == 1 }
        val home = started { users().getChildAt(0).findViewById<View>(R.id.content).tap() }
        // The wear list's texts must be exactly the one worn item's name.
        await { home.findViewById<RecyclerView>(R.id.rv_wear).texts() == listOf("晴空上衣") }
        // Counts adapter items rather than laid-out children, so rows off screen count too.
        await { home.findViewById<RecyclerView>(R.id.rv_paint).adapter?.itemCount == 2 }
    }
}
