/*
 * Walks from the home page to the discover page's all-topics tab and opens a topic from its list.
 * The detail must show the same title. Lists are read through their child views, so each step
 * waits for rows to lay out before tapping.
 */
package com.quanetia.xindao

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TopicAllTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun aTopicOfTheAllTopicsPageOpensItsDetail() {
        backend.login("13900220001")
        val home = open("/home/main")
        val discover = started { home.findViewById<View>(R.id.iv_btn_discover).tap() }
        discover.findViewById<View>(R.id.tab2).tap()
        val tabs = discover.findViewById<RecyclerView>(R.id.tabs)
        // All three tabs must be laid out before getChildAt(2) can be tapped.
        await { tabs.childCount == 3 }
        // the first tab's list answers first: arriving after the tapped tab's, it would show instead
        backend.settle()
        tabs.getChildAt(2).tap()
        // The topic list is found two levels above the tab strip, in the container both share.
        val topics = (tabs.parent.parent as View).findViewById<RecyclerView>(R.id.recyclerView)
        await { topics.getChildAt(0)?.findViewById<TextView>(R.id.title)?.text?.toString() == "深夜食堂" }
        val detail = started { topics.getChildAt(0).tap() }
        await { detail.findViewById<TextView>(R.id.topic_title).text.toString() == "深夜食堂" }
    }
}
