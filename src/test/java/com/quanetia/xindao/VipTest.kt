package com.quanetia.xindao

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanetia.stub.backend.StoreEndpoints
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VipTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun aPaidMembershipShowsInTheRecords() {
        backend.login("13900080011")
        StoreEndpoints.of(backend.server).memberPaid("13900080011", "月度会员", "18")
        val page = open("/vip/record")
        val list = page.findViewById<RecyclerView>(R.id.rv_record)
        await { list.childCount == 1 }
        assertEquals("月度会员", list.getChildAt(0).findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("¥18", list.getChildAt(0).findViewById<TextView>(R.id.tv_price).text.toString())
    }
}
