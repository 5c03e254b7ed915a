package com.quanetia.xindao

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import app.api2.GiftApi
import com.quanetia.xindao.entity.gift.GiftSendBody
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.getUserInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GiftTest {

    @get:Rule
    val backend = Backend()

    private val api get() = getAppKodein().direct.instance<GiftApi>()

    private fun android.app.Activity.received(): RecyclerView? {
        val pager = findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager)
        return (0 until pager.childCount).mapNotNull { pager.getChildAt(it).findViewById<RecyclerView>(R.id.rv_gift) }
            .firstOrNull { it.adapter?.itemCount ?: 0 > 0 }
    }

    @Test
    fun aWarmGiftSentShowsOnTheReceiversList() {
        backend.login("13900080031")
        val receiver = getUserInfo()!!.uuid!!
        backend.login("13900080032")
        runBlocking { api.sendGift(GiftSendBody(id = "g1", givenType = 1, receiverUuid = receiver, greetingText = "晚安")) }
        backend.login("13900080031")
        val page = open("/warm_gift/list_page")
        // the received page, the first of the pager's two lists
        await { page.received()?.getChildAt(0)?.findViewById<TextView>(R.id.tv_desc)?.text?.toString() == "晚安" }
        assertEquals(1, (page.received()!!.adapter as BaseQuickAdapter<*, *>).data.size)
    }
}
