/*
 * One Robolectric test checks the weekly mood report. It seeds three moods through the app's own
 * `MoodApi` and opens the warehouse from home. It then reads the summary in the report dialog.
 * Finally it shares the report through the system share and checks the subject and link of the
 * intent that is sent.
 */
package com.quanetia.xindao

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.api2.MoodApi
import com.quanetia.xindao.entity.mood.MoodPublishBody
import com.quanetia.xindao.moodreport.share.ShareDialog
import com.quanetia.xindao.route.util.getAppKodein
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MoodReportTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun theWeeklyReportSumsUpThisWeeksMoodsAndSharesItsLink() {
        // The value `user` returns is what the share link must carry as its uuid.
        val me = backend.user("13900570001", "小海")
        runBlocking {
            val api = getAppKodein().direct.instance<MoodApi>()
            // Two moods tagged m2 and one tagged m3, so m2 is the most frequent; the summary must
            // count three and name m2's mood as most.
            for ((tag, text) in listOf("m2" to "晴天", "m2" to "海边散步", "m3" to "下雨了")) {
                api.publishMood(MoodPublishBody(1, text, null, null, null, tag, null, null, 1, null))
            }
        }
        val home = open("/home/main")
        val warehouse = started { home.findViewById<View>(R.id.iv_btn_mood).tap() }
        warehouse.findViewById<View>(R.id.ll_week_report).tap()
        // The lambda re-reads the fragment list on each call, because the dialog fragment exists
        // only once the tap's request has answered.
        val report = { warehouse.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()?.dialog }
        await { report()?.findViewById<TextView>(R.id.tv_content_desc)?.text?.toString() == "这周记录了3条心情，最多的是开心" }

        report()!!.findViewById<View>(R.id.iv_share).tap()
        val share = warehouse.supportFragmentManager.fragments.filterIsInstance<ShareDialog>().single()
        share.requireView().findViewById<View>(R.id.tv_share_system).tap()
        // The system share goes through a chooser, so the intent actually sent is the chooser's
        // `EXTRA_INTENT`.
        val sent = shadowOf(warehouse).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("你知道我上周是什么心情吗？", sent.getStringExtra(Intent.EXTRA_SUBJECT))
        // Only the link up to `startDate=` is checked, because the date after it depends on the
        // day the test runs.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.contains(backend.server.baseUrl() + "mood/report?uuid=" + me + "&startDate="))
    }
}
