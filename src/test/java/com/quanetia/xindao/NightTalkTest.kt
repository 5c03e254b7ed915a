package com.quanetia.xindao

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanetia.xindao.route.path.NightTalkRoute
import com.quanetia.xindao.ui.home.HomeAct
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NightTalkTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun aQuestionAskedInTheRunningNightTalkShowsInItsChat() {
        backend.login("13900110001")
        val home = Robolectric.buildActivity(HomeAct::class.java).setup().get()
        val chat = started { NightTalkRoute.openChat(home, "talk1") }
        chat.findViewById<EditText>(R.id.et_question).setText("睡不着的时候做什么")
        chat.findViewById<View>(R.id.tv_send).tap()
        val list = chat.findViewById<RecyclerView>(R.id.rv_messages)
        await {
            list.findViewHolderForAdapterPosition(0)?.itemView
                ?.findViewById<TextView>(R.id.q_content)?.text?.toString() == "睡不着的时候做什么"
        }
        assertEquals("", chat.findViewById<EditText>(R.id.et_question).text.toString())
    }
}
