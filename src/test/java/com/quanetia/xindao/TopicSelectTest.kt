/*
 * Opens the topic picker through a push link over the app home and picks a topic under its third
 * tab. Picking must finish with RESULT_OK and return the topic as a JSON extra. The tab and settle
 * steps follow the same order as the all-topics walk.
 */
package com.quanetia.xindao

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.topic.TopicBean
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TopicSelectTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun aTopicPickedUnderItsTagIsHandedBack() {
        backend.login("13900640002")
        open("/home/app_home")
        val page = openedByPush("xindao://jumpPage/topic/topic_select")
        val tabs = page.findViewById<RecyclerView>(R.id.tabs)
        await { tabs.childCount == 3 }
        // the first tab's list answers first: arriving after the tapped tab's, it would show instead
        backend.settle()
        tabs.getChildAt(2).tap()
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        await { "深夜食堂" in list.texts() }
        (list.withText("深夜食堂")!!.parent as View).findViewById<View>(R.id.option_select).tap()
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        // The extra topic_bean holds the chosen topic as JSON; parsing it with GsonHelper gives
        // back its name.
        assertEquals("深夜食堂", GsonHelper.instance().fromJson(shadowOf(page).resultIntent.getStringExtra("topic_bean"), TopicBean::class.java).name)
    }
}
