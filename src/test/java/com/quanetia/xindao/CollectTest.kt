/*
 * Publishes a mood and collects it through the API as the logged-in user. It then opens the
 * collection page from the mine tab, checks the single row's texts, and taps its delete button.
 * The row must leave the adapter's data and a confirming toast must be shown.
 */
package com.quanetia.xindao

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.api2.MoodApi
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanetia.xindao.entity.mood.MoodPublishBody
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
class CollectTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun theDrawersCollectionsShowTheCollectedMoodAndLetItGo() {
        backend.login("13900280001")
        runBlocking {
            val api = getAppKodein().direct.instance<MoodApi>()
            // The published mood's id comes from the response, and the same account collects it,
            // so the collection list starts with exactly this one mood.
            val id = api.publishMood(MoodPublishBody(1, "收藏的晴天", null, null, null, "m2", null, null, 1, null)).data!!.id
            api.collectMessage(id, "1")
        }
        val home = open("/home/app_home")
        // The mine tab is tapped first, because the collect menu entry is only reached from that
        // tab's page.
        home.findViewById<View>(R.id.ll_tab_mine).tap()
        val collect = started { home.findViewById<View>(R.id.mine_menu_collect).tap() }
        val list = collect.findViewById<RecyclerView>(R.id.rv_collect)
        // This is the adapter's data list as it stands now; the awaits below read its size, so
        // they see changes made to this same list.
        val data = (list.adapter as BaseQuickAdapter<*, *>).data
        await { data.size == 1 }
        // texts() of the row must be exactly the mood text followed by the delete label, in that
        // order.
        assertEquals(listOf("收藏的晴天", "取消收藏"), list.getChildAt(0).texts())
        list.getChildAt(0).findViewById<View>(R.id.tv_delete).tap()
        await { data.isEmpty() }
        await { "已取消收藏" in toasts() }
    }
}
