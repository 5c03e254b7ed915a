/*
 * Checks that FloatIslandAct, opened on the chat room route for one group, switches its chat
 * fragment to a second group named by a new intent. The intent is delivered through the
 * instrumentation's callActivityOnNewIntent, which runs onNewIntent on the existing activity
 * instance rather than starting a new one.
 */
package com.quanetia.xindao

import android.content.Intent
import androidx.test.platform.app.InstrumentationRegistry
import com.quanetia.xindao.entity.chat.GroupBaseInfo
import com.quanetia.xindao.im.FloatIslandAct
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FloatIslandTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun aNewIntentForAnotherGroupShowsThatGroup() {
        backend.imHome("13900990001")
        val room = open("/im/chat_room") { withParcelable("chat_info", GroupBaseInfo("g1", "甲", 2, 0)) }
        val other = Intent(room, FloatIslandAct::class.java).putExtra("chat_info", GroupBaseInfo("g2", "乙", 2, 0))
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(room, other)
        // frag_chat is looked up after the new intent, so this reads whatever fragment holds that
        // slot now. Its arguments must name the second group.
        val chat = room.supportFragmentManager.findFragmentById(R.id.frag_chat)!!
        assertEquals("g2", chat.requireArguments().getParcelable<GroupBaseInfo>("chat_info")!!.groupId)
    }
}
