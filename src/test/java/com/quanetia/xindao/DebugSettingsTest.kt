/*
 * Uses the debug page to switch the API base URL. Choosing the release environment gives a URL
 * that differs from the test server. Entering the server's URL with surrounding spaces and
 * applying it as a custom URL switches the bound "http_base_url" to exactly that URL. A real API
 * call then reaches the server with code 200.
 */
package com.quanetia.xindao

import android.widget.EditText
import android.widget.TextView
import app.api2.UserLoginApi
import com.quanetia.xindao.route.util.getAppKodein
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DebugSettingsTest {

    @get:Rule
    val backend = Backend()

    /**
     * Read through the container each time, so it reflects whatever URL the debug page last set.
     */
    private fun baseUrl() = getAppKodein().direct.instance<String>("http_base_url")

    @Test
    fun aCustomBaseUrlTakesOverFromTheReleaseOne() {
        val debug = open("/debug/main")
        // Starting from release gives a known state whose URL is not the test server's.
        debug.findViewById<TextView>(R.id.set_release).tap()
        assertEquals("api环境：正式", debug.findViewById<TextView>(R.id.api).text.toString())
        assertNotEquals(backend.server.baseUrl(), baseUrl())

        // The spaces around the URL test that it is trimmed, since the assertion below compares it
        // for exact equality.
        debug.findViewById<EditText>(R.id.et_custom).setText("  ${backend.server.baseUrl()} ")
        debug.findViewById<TextView>(R.id.btn_custom).tap()
        assertEquals("api环境：自定义", debug.findViewById<TextView>(R.id.api).text.toString())
        assertEquals(backend.server.baseUrl(), baseUrl())
        // the app's own calls now reach the server at that URL
        assertEquals(200, runBlocking { getAppKodein().direct.instance<UserLoginApi>().getAccessToken().code })
    }
}
