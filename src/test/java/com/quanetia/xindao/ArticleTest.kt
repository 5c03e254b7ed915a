package com.quanetia.xindao

import android.view.ViewGroup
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
class ArticleTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun anArticleRecommendedByTheWeeklyReportOpensWithItsText() {
        backend.login("13900060011")
        runBlocking {
            val api = getAppKodein().direct.instance<MoodApi>()
            for (text in listOf("晴天", "海边散步", "看书")) {
                api.publishMood(MoodPublishBody(1, text, null, null, null, "m2", null, null, 1, null))
            }
        }
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val provider = ARouter.getInstance().build("/mood_report/home").navigation() as DialogFragmentProvider
        val report = provider.create(host) { putBoolean("extras_arg", false) }
        (report as BaseDialogFragment).showFromActivity(host)
        val dialog = { (report as DialogFragment).dialog!! }
        await { dialog().findViewById<TextView>(R.id.tv_item_title)?.text?.toString() == "海边的清晨" }
        val article = started { dialog().findViewById<ViewGroup>(R.id.ll_recommend_container).getChildAt(0).tap() }
        await { article.findViewById<TextView>(R.id.tv_detail_title).text.toString() == "海边的清晨" }
        await { article.findViewById<TextView>(R.id.tv_content).text.startsWith("清晨的海风带着一点咸味") }
    }
}
