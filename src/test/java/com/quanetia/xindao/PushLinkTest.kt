package com.quanetia.xindao

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanetia.stub.backend.MessageEndpoints
import com.quanetia.xindao.push.xiaomi.XMPushMessageReceiver
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushLinkTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun aTappedPushWithALinkOpensItsScreenOverTheHome() {
        backend.login("13900920001")
        MessageEndpoints.notify(backend.server, "13900920001", 1, 48, "评论了你的帖子：好看", """{"id":"c1","relatedId":"p1"}""")
        open("/home/app_home")
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(Intent(app, XMPushMessageReceiver::class.java).putExtra("title", "新的评论")
            .putExtra("pushMessage", """{"pushType":"10","pushAttach":{"pushLink":"xindao://jumpPage/message/main"}}"""))
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        await { shadowOf(manager).allNotifications.isNotEmpty() }
        val centre = started {
            shadowOf(manager).allNotifications.single().contentIntent.send()
            await { shadowOf(app).peekNextStartedActivity() != null }
        }
        val list = { centre.findViewById<FrameLayout>(R.id.fl_messages).getChildAt(0) as? RecyclerView }
        await { list()?.childCount == 1 }
        assertEquals("评论了你的帖子：好看", list()!!.getChildAt(0).findViewById<TextView>(R.id.content).text.toString())
    }
}
