package com.quanetia.xindao

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TopicIslandTest {

    @get:Rule
    val backend = Backend()

    private fun RecyclerView.names() = (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString() }

    @Test
    fun anIslandSettledOnAmongTheResonanceIslandsShowsAmongMine() {
        backend.login("13900020001")
        val resonance = open("/topic_island/islands") { withInt("extras_style", 2) }
        val list = resonance.findViewById<RecyclerView>(R.id.rv_list)
        await { list.childCount == 3 }
        assertEquals("共鸣群岛", resonance.findViewById<TextView>(R.id.tv_title).text.toString())
        list.getChildAt(1).findViewById<TextView>(R.id.tv_settle).tap()
        await { lastToast() == "已驻扎" }

        val mine = open("/topic_island/islands") { withInt("extras_style", 1) }
        val myList = mine.findViewById<RecyclerView>(R.id.rv_list)
        await { myList.childCount == 1 }
        assertEquals(listOf("星河岛"), myList.names())
    }
}
