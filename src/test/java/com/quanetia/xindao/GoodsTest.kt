package com.quanetia.xindao

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.api2.GroupIslandApi
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.stub.backend.StoreEndpoints
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.island.GoodPublishBody
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.xindao.route.util.getAppKodein
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GoodsTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun aContributedGoodIsCollectedAndLetGo() {
        backend.login("13900080051")
        val good = runBlocking {
            getAppKodein().direct.instance<GroupIslandApi>().contributeGoods(GoodPublishBody(title = "海边的卡夫卡", tagName = "书"))
        }.data!!
        // the good's detail, opened as a recommendation opens it
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val provider = ARouter.getInstance().build("/goods/dialog_info").navigation() as DialogFragmentProvider
        val dialog = provider.create(host) { putString("extras_arg", GsonHelper.toJson(good)) } as DialogFragment
        dialog.show(host.supportFragmentManager, dialog.javaClass.name)
        await { dialog.view != null }
        val view = dialog.requireView()
        assertEquals("海边的卡夫卡", view.findViewById<TextView>(R.id.tv_title).text.toString())
        view.findViewById<View>(R.id.btn_collect).tap()
        await { view.findViewById<TextView>(R.id.tv_collect_count).text.toString() == "1" }
        assertEquals(1, StoreEndpoints.of(backend.server).collectCount(good.id!!))
        view.findViewById<View>(R.id.btn_collect).tap()
        await { view.findViewById<TextView>(R.id.tv_collect_count).text.toString() == "0" }
        assertEquals(0, StoreEndpoints.of(backend.server).collectCount(good.id!!))
    }
}
