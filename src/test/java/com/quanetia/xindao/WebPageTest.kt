/*
 * Checks web links end to end. A web link given to LinkDispatcher opens a screen holding an
 * MdrWebViewDialog whose web view loads that link, and a title the chrome client receives shows in
 * the dialog's title view. A JS alert whose message is a link opens a new such screen for it,
 * while an alert with plain text opens nothing. The page is never run: the test calls the shadow
 * web view's chrome client as a page would.
 */
package com.quanetia.xindao

import android.view.View
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.WebView
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import com.quanetia.xindao.feature.base.LinkDispatcher
import com.quanetia.xindao.feature.webapp.MdrWebViewDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebPageTest {

    @get:Rule
    val backend = Backend()

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The cast throws if no fragment has the dialog's tag.
     */
    private fun FragmentActivity.page() =
        supportFragmentManager.findFragmentByTag(MdrWebViewDialog.TAG) as MdrWebViewDialog

    /**
     * Searches depth first: the view itself when it is a WebView, otherwise the first WebView
     * found among its children, or null when there is none.
     */
    private fun View.webView(): WebView? =
        this as? WebView ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.webView() }

    /** What the page's script does with alert(message). */
    private fun WebView.alert(message: String) =
        shadowOf(this).webChromeClient.onJsAlert(this, url, message, JsResult(JsResult.ResultReceiver { }))

    @Test
    fun aWebLinkOpensItsPageWhoseTitleAndAlertedLinksTheAppFollows() {
        val screen = started { LinkDispatcher.dispatch(app, "https://h5.example.com/help") }
        val web = screen.page().requireView().webView()!!
        assertEquals("https://h5.example.com/help", shadowOf(web).lastLoadedUrl)

        // Calls the client as a page would when its title arrives.
        shadowOf(web).webChromeClient.onReceivedTitle(web, "帮助中心")
        assertEquals("帮助中心", screen.page().requireView().findViewById<TextView>(R.id.tv_web_title).text.toString())

        // The alert's message is a link, so the app opens a second screen that loads it.
        val next = started { web.alert("https://h5.example.com/next") }
        assertEquals("https://h5.example.com/next", shadowOf(next.page().requireView().webView()!!).lastLoadedUrl)
    }

    @Test
    fun anAlertThatIsNoLinkOpensNothing() {
        val screen = started { LinkDispatcher.dispatch(app, "https://h5.example.com/help") }
        screen.page().requireView().webView()!!.alert("欢迎来到心岛")
        // No screen start is queued after the plain-text alert.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
