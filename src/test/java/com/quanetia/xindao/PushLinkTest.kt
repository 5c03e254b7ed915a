package com.quanetia.xindao

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.quanetia.xindao.push.xiaomi.XMPushMessageReceiver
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
        open("/home/app_home")
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(Intent(app, XMPushMessageReceiver::class.java).putExtra("title", "新的铭语")
            .putExtra("pushMessage", """{"pushType":"10","pushAttach":{"pushLink":"xindao://jumpPage/medal/home"}}"""))
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        await { shadowOf(manager).allNotifications.isNotEmpty() }
        val medals = started {
            shadowOf(manager).allNotifications.single().contentIntent.send()
            await { shadowOf(app).peekNextStartedActivity() != null }
        }
        await { medals.findViewById<TextView>(R.id.tv_count).text == "已点亮 1 枚铭语" }
    }
}
