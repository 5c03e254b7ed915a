package com.quanetia.xindao

import com.quanetia.stub.backend.ImEndpoints
import com.quanetia.xindao.medal.MedalTipDialog
import com.quanetia.xindao.route.util.initChat
import com.tencent.imsdk.v2.V2TIMManager
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Messages the server's administrator account sends over the IM, as the home shows them. */
@RunWith(RobolectricTestRunner::class)
class AdminMessageTest {

    @get:Rule
    val backend = Backend()

    /** The home, with the IM signed in as the splash does for a logged-in user. */
    private fun home(phone: String): androidx.fragment.app.FragmentActivity {
        backend.login(phone)
        val home = open("/home/app_home")
        initChat()
        await { V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED }
        return home
    }

    @Test
    fun aMedalEarnedShowsItsTipOverTheHome() {
        val home = home("13900430001")
        ImEndpoints.adminSend(backend.server, "13900430001", mapOf("medalEventBody" to mapOf("id" to "m1", "action" to 1, "lastTime" to System.currentTimeMillis())))
        await { home.supportFragmentManager.fragments.filterIsInstance<MedalTipDialog>().firstOrNull()?.view?.texts()?.contains("你获得了一个新的铭语") == true }
    }
}
