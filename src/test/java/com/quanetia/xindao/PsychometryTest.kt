/*
 * Checks that the psychometry list, reached from the discover tab's world page, shows the server's
 * tests in order. A row's start button must launch the web screen with the test's address in the
 * parcelable config extra.
 */
package com.quanetia.xindao

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanetia.xindao.feature.webapp.MdrWebViewActivity
import com.quanetia.xindao.feature.webapp.MdrWebViewConfig
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PsychometryTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun aTestOfTheListOpensInTheWebScreen() {
        backend.login("13900040003")
        // the discover tab's world page holds the psychometry entry
        val home = open("/home/app_home")
        home.findViewById<View>(R.id.ll_tab_discover).tap()
        val page = started { home.findViewById<View>(R.id.iv_psychometry).tap() }
        val list = page.findViewById<RecyclerView>(R.id.rv_content)
        // the list's rows, and the load-more footer after them
        await { list.childCount > 2 }
        val first = list.getChildAt(0)
        // Rows appear in server order, and each carries its title and a start button labelled
        // 开始测试.
        assertEquals("你的情绪底色", first.findViewById<TextView>(R.id.title).text)
        assertEquals("压力来自哪里", list.getChildAt(1).findViewById<TextView>(R.id.title).text)
        assertEquals("开始测试", first.findViewById<TextView>(R.id.go_btn).text)
        first.findViewById<View>(R.id.go_btn).tap()
        // The web screen is not run; the test only inspects the Intent that the list page queued
        // on its shadow.
        val web = shadowOf(page).nextStartedActivity
        assertEquals(MdrWebViewActivity::class.java.name, web.component!!.className)
        // The config travels as a parcelable under key_config, and its url must be the first
        // test's address.
        assertEquals("https://test.xindao.example/moodtest/1", web.getParcelableExtra<MdrWebViewConfig>("key_config")!!.url)
    }
}
