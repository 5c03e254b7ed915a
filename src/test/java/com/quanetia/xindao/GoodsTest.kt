/*
 * Publishes three moods and contributes one good as the same account, then follows the weekly
 * report to that good and toggles its collection. The UI path runs from the main home through the
 * mood button to the warehouse activity, then to the week report entry, whose dialog holds
 * recommendation cards. Collecting and uncollecting are checked both on the info dialog's count
 * and against the stub server's StoreEndpoints count for the good's id.
 */
package com.quanetia.xindao

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.api2.GroupIslandApi
import app.api2.MoodApi
import com.quanetia.stub.backend.StoreEndpoints
import com.quanetia.xindao.entity.island.GoodPublishBody
import com.quanetia.xindao.entity.mood.MoodPublishBody
import com.quanetia.xindao.goods.GoodInfoDialog
import com.quanetia.xindao.route.util.getAppKodein
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GoodsTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun aGoodRecommendedByTheWeeklyReportIsCollectedAndLetGo() {
        backend.login("13900600001")
        // The value of runBlocking is the contributeGoods response, so good holds the contributed
        // item and its id.
        val good = runBlocking {
            val moods = getAppKodein().direct.instance<MoodApi>()
            for (text in listOf("晴天", "海边散步", "看书")) {
                moods.publishMood(MoodPublishBody(1, text, null, null, null, "m2", null, null, 1, null))
            }
            getAppKodein().direct.instance<GroupIslandApi>().contributeGoods(GoodPublishBody(title = "海边的卡夫卡", tagName = "书"))
        }.data!!
        val home = open("/home/main")
        val warehouse = started { home.findViewById<View>(R.id.iv_btn_mood).tap() }
        warehouse.findViewById<View>(R.id.ll_week_report).tap()
        val dialogs = { warehouse.supportFragmentManager.fragments.filterIsInstance<DialogFragment>() }
        // The cards are found through the report dialog's Dialog window. They are read again on
        // each call because the dialog appears later.
        val cards = { dialogs().firstOrNull()?.dialog?.findViewById<ViewGroup>(R.id.ll_recommend_container) }
        // Index 1: the contributed good is expected as the second card, not the first.
        await { cards()?.getChildAt(1)?.findViewById<TextView>(R.id.tv_item_title)?.text?.toString() == "海边的卡夫卡" }
        cards()!!.getChildAt(1).tap()
        val info = { dialogs().filterIsInstance<GoodInfoDialog>().firstOrNull()?.view }
        await { info()?.findViewById<TextView>(R.id.tv_title)?.text?.toString() == "海边的卡夫卡" }
        // The info view is captured once shown, and both collect taps and count reads use this
        // same view.
        val view = info()!!
        view.findViewById<View>(R.id.btn_collect).tap()
        await { view.findViewById<TextView>(R.id.tv_collect_count).text.toString() == "1" }
        assertEquals(1, StoreEndpoints.of(backend.server).collectCount(good.id!!))
        // A second tap on the same button undoes the collection. Both the label and the server
        // count go back to zero.
        view.findViewById<View>(R.id.btn_collect).tap()
        await { view.findViewById<TextView>(R.id.tv_collect_count).text.toString() == "0" }
        assertEquals(0, StoreEndpoints.of(backend.server).collectCount(good.id!!))
    }
}
