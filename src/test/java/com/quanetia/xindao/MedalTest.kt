package com.quanetia.xindao

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MedalTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun theMedalOfAChallengeFromTheWarehouseShowsHowItIsEarned() {
        backend.login("13900330003")
        val home = open("/home/main")
        // the user's daily challenge the home asks for on opening answers first: until then the app-wide store holds the last user's
        backend.settle()
        val warehouse = started { home.findViewById<View>(R.id.iv_btn_mood).performClick() }
        val list = warehouse.findViewById<RecyclerView>(R.id.rv_entry_rc)
        await { list.childCount > 0 }
        val detail = started { list.getChildAt(0).tap() }
        val medal = detail.findViewById<View>(R.id.asi_medal)
        // the medal is visible from the start; its section shows once the challenge's detail came
        await { medal.isShown }
        medal.tap()
        await { detail.supportFragmentManager.findFragmentByTag("medal_detail")?.view?.findViewById<TextView>(R.id.tv_name)?.text == "勇气徽章" }
        assertEquals("完成勇气训练", detail.supportFragmentManager.findFragmentByTag("medal_detail")!!.requireView().findViewById<TextView>(R.id.tv_desc).text)
    }

    @Test
    fun aHeldMedalIsWornFromItsDetail() {
        backend.login("13900510003")
        // my medals (opened by the push link, PushLinkTest): a medal's row opens its detail
        val page = open("/medal/home")
        val list = page.findViewById<RecyclerView>(R.id.rv_medal)
        await { list.childCount > 0 }
        list.getChildAt(0).tap()
        await { page.supportFragmentManager.findFragmentByTag("medal_detail")?.view?.findViewById<TextView>(R.id.tv_name)?.text == "初来乍到" }
        val detail = page.supportFragmentManager.findFragmentByTag("medal_detail")!!.requireView()
        assertEquals(View.GONE, detail.findViewById<View>(R.id.btn_wearing).visibility)
        detail.findViewById<View>(R.id.btn_wear).tap()
        await { "铭语已佩戴" in toasts() }
    }

    @Test
    fun myMedalsListShowsTheMedalsIHold() {
        backend.login("13900040010")
        val page = open("/medal/home")
        await { page.findViewById<TextView>(R.id.tv_count).text == "已点亮 1 枚铭语" }
        val list = page.findViewById<RecyclerView>(R.id.rv_medal)
        assertEquals(2, (list.adapter as BaseQuickAdapter<*, *>).data.size)
    }
}
