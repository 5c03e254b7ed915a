package com.quanetia.xindao

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api2.UserFollowApi
import app.api2.UserLoginApi
import com.quanetia.xindao.entity.login.LoginInfo
import com.quanetia.xindao.push.xiaomi.XMPushMessageReceiver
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun aTappedFollowPushOpensTheFollowerList() {
        backend.login("13900130001")
        val me = userInfo!!.uuid!!
        backend.login("13900130002")
        runBlocking {
            getAppKodein().direct.instance<UserLoginApi>().fillUserInfo(LoginInfo("海星", 1, null, "2000-01-01"))
            getAppKodein().direct.instance<UserFollowApi>().followUser(1, me)
        }
        backend.login("13900130001")
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(Intent(app, XMPushMessageReceiver::class.java).putExtra("title", "新的关注")
            .putExtra("pushMessage", """{"newFriend":{"type":1,"pageType":2,"beFollowedTime":${System.currentTimeMillis()}}}"""))
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        await { shadowOf(manager).allNotifications.isNotEmpty() }
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("新的关注", shadowOf(notification).contentTitle)
        val lists = started {
            notification.contentIntent.send()
            await { shadowOf(app).peekNextStartedActivity() != null }
        }
        val users = { lists.findViewById<RecyclerView>(R.id.rv_users) }
        await { users()?.childCount == 1 }
        assertEquals("海星", users().getChildAt(0).findViewById<TextView>(R.id.name).text.toString())
    }
}
