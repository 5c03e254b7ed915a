package com.quanetia.xindao

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CourseTest {

    @get:Rule
    val backend = Backend()

    private fun RecyclerView.titles() = (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.tv_title).text.toString() }

    @Test
    fun aCourseShowsItsPriceAndItsChaptersWithTheFreeLesson() {
        backend.login("13900040002")
        val page = open("/course/detail") { withString("extras_arg", "c1") }
        await { page.findViewById<TextView>(R.id.tv_price).text == "50" }
        val catalog = page.findViewById<RecyclerView>(R.id.rv_list)
        await { catalog.childCount == 4 }
        assertEquals(listOf("认识情绪", "1. 认识情绪·第一课 (免费)", "安放情绪", "2. 安放情绪·第一课"), catalog.titles())
    }

    @Test
    fun anUnknownCourseSaysSo() {
        backend.login("13900040002")
        open("/course/detail") { withString("extras_arg", "gone") }
        await { lastToast() != null }
        assertEquals("课程不存在", lastToast())
    }
}
