package com.quanetia.xindao

import android.widget.TextView
import app.api2.UserLoginApi
import com.quanetia.xindao.entity.login.LoginInfo
import com.quanetia.xindao.route.page.DetailNavigator
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.userInfo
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
        backend.login("13800001212")
        runBlocking { getAppKodein().direct.instance<UserLoginApi>().fillUserInfo(LoginInfo("小鹿", 1, null, "2000-01-01")) }
        val deer = userInfo!!.uuid!!
        backend.login("13800001313")
        val home = started { DetailNavigator.openUser(deer) }
        await { home.findViewById<TextView>(R.id.tv_name).text == "小鹿" }
    }
}
