/*
 * Covers two push paths. The first test makes one account follow another through the APIs and
 * hands the Xiaomi receiver a follow payload. The notification that results must open the follower
 * list with the new follower in it. The second test sets the device maker to Xiaomi and accepts
 * the privacy dialog on the login screen. It then checks that the Umeng push agent, the stored
 * device token, the feedback SDK and the Xiaomi brand token are all set, and any uncaught
 * exception on any thread fails it.
 */
package com.quanetia.xindao

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api2.UserFollowApi
import app.api2.UserLoginApi
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.quanetia.cookielib.livedata.ValueLiveEvent
import com.quanetia.xindao.login.LoginAct
import com.quanetia.xindao.login.ui.PrivacyConfirmDialog
import com.quanetia.xindao.entity.login.LoginInfo
import com.quanetia.xindao.push.xiaomi.XMPushMessageReceiver
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.userInfo
import com.umeng.message.PushAgent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import push.BrandConfig
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class PushTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun aTappedFollowPushOpensTheFollowerList() {
        backend.login("13900130001")
        // The uuid is kept before switching accounts, because the second account follows it.
        val me = userInfo!!.uuid!!
        backend.login("13900130002")
        runBlocking {
            // The follower's profile is filled in so that its nickname 海星 is what the list shows.
            getAppKodein().direct.instance<UserLoginApi>().fillUserInfo(LoginInfo("海星", 1, null, "2000-01-01"))
            getAppKodein().direct.instance<UserFollowApi>().followUser(1, me)
        }
        backend.login("13900130001")
        // a tapped push is handed to the home, which opens its screen
        open("/home/app_home")
        val app = RuntimeEnvironment.getApplication()
        // The broadcast is addressed straight to XMPushMessageReceiver; the newFriend payload,
        // stamped with the current time, is what the receiver turns into a notification.
        app.sendBroadcast(Intent(app, XMPushMessageReceiver::class.java).putExtra("title", "新的关注")
            .putExtra("pushMessage", """{"newFriend":{"type":1,"pageType":2,"beFollowedTime":${System.currentTimeMillis()}}}"""))
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        await { shadowOf(manager).allNotifications.isNotEmpty() }
        // single() fails if anything other than exactly one notification was posted.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("新的关注", shadowOf(notification).contentTitle)
        val lists = started {
            // Sending the content PendingIntent queues the activity; the await makes sure it is
            // queued before started collects it.
            notification.contentIntent.send()
            await { shadowOf(app).peekNextStartedActivity() != null }
        }
        // A lambda, so the list is looked up again on each call; it can be null until the screen
        // has inflated it.
        val users = { lists.findViewById<RecyclerView>(R.id.rv_users) }
        await { users()?.childCount == 1 }
        assertEquals("海星", users().getChildAt(0).findViewById<TextView>(R.id.name).text.toString())
    }

    @Test
    fun acceptingThePrivacyTermsOnAXiaomiPhoneRegistersForPushsAndKeepsTheBrandsToken() {
        ShadowBuild.setManufacturer("Xiaomi")
        // A thread-safe list, because the handler below may be called from SDK threads; collected
        // faults make the last assertion fail instead of being lost.
        val faults = CopyOnWriteArrayList<Throwable>()
        val before = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, fault -> faults += fault }
        try {
            val app = RuntimeEnvironment.getApplication()
            val login = Robolectric.buildActivity(LoginAct::class.java).setup().get()
            // Exactly one PrivacyConfirmDialog must be on the fresh login screen; its right button
            // accepts the terms.
            login.supportFragmentManager.fragments.filterIsInstance<PrivacyConfirmDialog>().single()
                .requireView().findViewById<View>(R.id.btn_right).tap()
            // the push SDK registers the device and the app keeps its id; the feedback SDK starts last
            val kept = getAppKodein().direct.instance<ValueLiveEvent<String>>("umeng_device_token")
            await { PushAgent.getInstance(app).registrationId.let { it.isNotEmpty() && kept.value == it } && FeedbackAPI.app == app }
            // Xiaomi's own push channel registers too
            app.sendBroadcast(Intent(app, XMPushMessageReceiver::class.java).putExtra("command", "register")
                .putStringArrayListExtra("commandArguments", arrayListOf("xm-reg-1")).putExtra("resultCode", 0L))
            await { BrandConfig.token == "xm-reg-1" }
            assertEquals(17761, BrandConfig.tokenId)
            assertEquals(emptyList<Throwable>(), faults)
        } finally {
            // Restored in finally, so later tests get the old handler back even when an assertion
            // above fails.
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
    }
}
