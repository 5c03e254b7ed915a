/*
 * Checks two paths to a drawn mood's detail page, both against the Backend rule's server. In the
 * first, a drawing requested straight through the paint API shows as the one painting on the
 * user's own home, and its detail carries today's date. In the second, a mood published through
 * MoodApi is opened by a push link into the editor, passes its style and imagery steps, and its
 * detail opens with today's date. Dates are compared in the yyyy.MM.dd form in the China locale.
 */
package com.quanetia.xindao

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.HttpServiceManager
import app.api2.MoodApi
import com.quanetia.xindao.entity.mood.MoodPublishBody
import com.quanetia.xindao.entity.visualize.VslDrawBody
import com.quanetia.xindao.feature.http.paintServiceView
import com.quanetia.xindao.route.util.getAppKodein
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class VisualizeTest {

    @get:Rule
    val backend = Backend()

    /**
     * This is a getter, so each use fetches the service from the current app's Kodein instead of
     * keeping one fetched when the test class was built.
     */
    private val api get() = getAppKodein().direct.instance<HttpServiceManager>().paintServiceView

    @Test
    fun aMoodDrawnInAStyleShowsOnTheHomePageAndOpensWithItsDate() {
        backend.login("13900070003")
        // runBlocking waits for the draw request to finish before any screen opens, so the home's
        // list already holds the drawing when it loads.
        runBlocking { api.executeDraw(VslDrawBody(messageId = "1", style = "1")) }
        val menu = open("/home/app_home")
        // The mine tab brings up the drawer whose figure is tapped next.
        menu.findViewById<android.view.View>(R.id.ll_tab_mine).tap()
        // the drawer's figure opens the user's own home
        val home = started { menu.findViewById<android.view.View>(R.id.area_imagery).tap() }
        val paintings = home.findViewById<RecyclerView>(R.id.rv_paint)
        await { paintings.childCount == 1 }
        val detail = started { paintings.getChildAt(0).tap() }
        // The expected date is a four-digit year, then month and day, joined with dots and
        // formatted at the time the check runs.
        val today = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(Date())
        await { detail.findViewById<TextView>(R.id.tv_date).text.toString() == today }
    }

    @Test
    fun aMoodOpenedByPushIsDrawnAfterItsStyleAndImageryAndItsDetailOpens() {
        backend.login("13900070004")
        val mood = runBlocking { getAppKodein().direct.instance<MoodApi>().publishMood(MoodPublishBody(1, "晚风很轻", null, null, null, "m2", null, null, 0, null)) }
        open("/home/app_home")
        // mood.data!!.id puts the new mood's id into the link's extras_arg, and the push opens the
        // editor for that mood.
        val editor = openedByPush("xindao://jumpPage/visualize/edit?extras_arg=" + mood.data!!.id)
        // the server's first style is chosen
        await { editor.findViewById<android.view.View>(R.id.dsv1).isSelected }
        editor.findViewById<android.view.View>(R.id.btn_confirm).tap()
        // The button is looked up on each call rather than once, so the view read after the step
        // changes is the current one.
        val confirm = { editor.findViewById<android.view.View>(R.id.btn_confirm) }
        // The second step counts as ready when the imagery list exists and the confirm button is
        // fully opaque.
        await { editor.findViewById<android.view.View>(R.id.rv_imagery) != null && confirm().alpha == 1f }
        backend.settle()
        val detail = started {
            confirm().tap()
            // started can only return a screen that gets launched, so the block waits until an
            // activity start is queued.
            await { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        }
        val today = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(Date())
        await { detail.findViewById<TextView>(R.id.tv_date).text.toString() == today }
    }
}
