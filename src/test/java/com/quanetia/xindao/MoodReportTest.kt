package com.quanetia.xindao

import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.api2.MoodApi
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.xindao.entity.mood.MoodPublishBody
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.xindao.route.util.getAppKodein
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MoodReportTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun theWeeklyReportSumsUpThisWeeksMoods() {
        backend.login("13900060004")
        runBlocking {
            val api = getAppKodein().direct.instance<MoodApi>()
            for ((tag, text) in listOf("m2" to "晴天", "m2" to "海边散步", "m3" to "下雨了")) {
                api.publishMood(MoodPublishBody(1, text, null, null, null, tag, null, null, 1, null))
            }
        }
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val provider = ARouter.getInstance().build("/mood_report/home").navigation() as DialogFragmentProvider
        val report = provider.create(host) { putBoolean("extras_arg", false) }
        (report as BaseDialogFragment).showFromActivity(host)
        await {
            (report as DialogFragment).dialog?.findViewById<TextView>(R.id.tv_content_desc)?.text?.toString() ==
                "这周记录了3条心情，最多的是开心"
        }
    }
}
