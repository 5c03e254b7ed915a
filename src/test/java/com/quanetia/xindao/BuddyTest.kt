/*
 * Checks the buddy flow from applying to seeing a friend's mood. Two accounts are set up against
 * the test backend: the second follows the first and publishes a mood, then the first logs in
 * again and follows back. The buddy list is opened through the router and the one row's apply
 * button is tapped. The backend then agrees for the second account. A refresh followed by mounting
 * the text header fragment must show exactly one filled user slot. The uuid reads depend on this
 * order, because each one takes whichever account is signed in at that moment.
 */
package com.quanetia.xindao

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api2.MoodApi
import app.api2.UserFollowApi
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.stub.backend.AccountEndpoints
import com.quanetia.xindao.entity.mood.MoodPublishBody
import com.quanetia.xindao.route.router.IBuddyRouter
import com.quanetia.xindao.route.router.base.FragmentProvider
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.userInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BuddyTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun applyingToAnIslandFriendShowsAppliedAndOnceAgreedTheirMoodShowsInTheFriendFeed() {
        backend.login("13900090001")
        // Read straight after the first login, so this is the first account's uuid; the later
        // calls replace what userInfo holds.
        val me = userInfo!!.uuid!!
        backend.user("13900090002", "海豚")
        runBlocking {
            getAppKodein().direct.instance<UserFollowApi>().followUser(1, me)
            getAppKodein().direct.instance<MoodApi>().publishMood(MoodPublishBody(1, "今天看到了海", null, null, null, "m2", null, null, 0, null))
        }
        // Read after backend.user(...) and its calls but before the next login, so it takes the
        // uuid of the account that just followed and published.
        val dolphin = userInfo!!.uuid!!
        backend.login("13900090001")
        runBlocking { getAppKodein().direct.instance<UserFollowApi>().followUser(1, dolphin) }

        // The route path yields an object that is cast to IBuddyRouter; the test fails with a cast
        // error if the path is bound to another type.
        val router = ARouter.getInstance().build("/buddy/router").navigation() as IBuddyRouter
        val list = started { router.open() }
        val friends = list.findViewById<RecyclerView>(R.id.rv_friends)
        // Exactly one row is expected, the account followed back; asserting on getChildAt(0) is
        // only meaningful once that row is laid out.
        await { friends.childCount == 1 }
        assertEquals("海豚", friends.getChildAt(0).findViewById<TextView>(R.id.tv_name).text.toString())
        val apply = friends.getChildAt(0).findViewById<TextView>(R.id.btn_apply)
        apply.tap()
        await { apply.text.toString() == "已申请" }

        // a refresh the app sent before the agreement answers first: arriving after the test's, it would show instead
        backend.settle()
        AccountEndpoints.agreeAll(backend.server, "13900090002")
        // Called after agreeAll so the router reloads and picks up the agreed friendship rather
        // than the applied state.
        router.refresh()
        // The fragment is created with the list activity as its host; commitNow adds it
        // synchronously, so requireView below already has a view.
        val feed = (ARouter.getInstance().build("/buddy/textHeader").navigation() as FragmentProvider).create(list)
        list.supportFragmentManager.beginTransaction().add(android.R.id.content, feed).commitNow()
        val slots = feed.requireView().findViewById<LinearLayout>(R.id.ll_users)
        // The first slot turning visible means one friend's mood arrived; the next assert requires
        // the second slot to stay hidden, since only one friend exists.
        await { slots.getChildAt(0).visibility == View.VISIBLE }
        assertEquals(View.GONE, slots.getChildAt(1).visibility)
    }
}
