package com.quanetia.xindao

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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

    @Test
    fun aWarmGiftSentShowsOnTheReceiversList() {
        backend.login("13900080031")
        val receiver = getUserInfo()!!.uuid!!
        backend.login("13900080032")
        runBlocking { api.sendGift(GiftSendBody(id = "g1", givenType = 1, receiverUuid = receiver, greetingText = "晚安")) }
        backend.login("13900080031")
        val page = open("/warm_gift/list_page")
        val list = page.findViewById<RecyclerView>(R.id.rv_gift)
        await { list.childCount == 1 }
        assertEquals("晚安", list.getChildAt(0).findViewById<TextView>(R.id.tv_desc).text.toString())
    }
}
