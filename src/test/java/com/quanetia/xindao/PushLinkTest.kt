/*
 * Checks that a push link to the medal home opens the medal screen over the home. The screen's
 * counter must show the server's count of lit medals for the logged-in account.
 */
package com.quanetia.xindao

import android.widget.TextView
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PushLinkTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun aTappedPushWithALinkOpensItsScreenOverTheHome() {
        backend.login("13900920001")
        open("/home/app_home")
        val medals = openedByPush("xindao://jumpPage/medal/home")
        await { medals.findViewById<TextView>(R.id.tv_count).text == "已点亮 1 枚铭语" }
    }
}
