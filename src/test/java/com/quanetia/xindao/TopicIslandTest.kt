package com.quanetia.xindao

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TopicIslandTest {

    @get:Rule
    val backend = Backend()

    private val RecyclerView.islands get() = (adapter as BaseQuickAdapter<*, *>).data.size

    private fun RecyclerView.name(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.tv_name).text.toString()

    @Test
    fun anIslandSettledOnAmongTheResonanceIslandsShowsAmongMine() {
        backend.login("13900020001")
        val resonance = open("/topic_island/islands") { withInt("extras_style", 2) }
        val list = resonance.findViewById<RecyclerView>(R.id.rv_list)
        await { list.islands == 3 && list.findViewHolderForAdapterPosition(2) != null }
        assertEquals("共鸣群岛", resonance.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("星河岛", list.name(1))
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tv_settle).tap()
        await { lastToast() == "已驻扎" }

        val mine = open("/topic_island/islands") { withInt("extras_style", 1) }
        val myList = mine.findViewById<RecyclerView>(R.id.rv_list)
        await { myList.islands == 1 && myList.findViewHolderForAdapterPosition(0) != null }
        assertEquals("星河岛", myList.name(0))
    }

    @Test
    fun aTappedIslandShowsItsDetail() {
        backend.login("13900020002")
        val resonance = open("/topic_island/islands") { withInt("extras_style", 2) }
        val list = resonance.findViewById<RecyclerView>(R.id.rv_list)
        await { list.islands == 3 && list.findViewHolderForAdapterPosition(1) != null }

        val detail = started { list.findViewHolderForAdapterPosition(1)!!.itemView.tap() }
        await { detail.findViewById<TextView>(R.id.tv_title).text.toString() == "星河岛" }
        assertEquals("一起看星星", detail.findViewById<TextView>(R.id.tv_desc).text.toString())
    }
}
