package com.quanetia.xindao

import android.widget.TextView
import com.quanetia.xindao.route.page.DetailNavigator
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserHomeTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun anotherUsersHomeShowsTheirName() {
        val deer = backend.user("13800001212", "小鹿")
        backend.login("13800001313")
        val home = started { DetailNavigator.openUser(deer) }
        await { home.findViewById<TextView>(R.id.tv_name).text == "小鹿" }
    }
}
