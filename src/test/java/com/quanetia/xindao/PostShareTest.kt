/*
 * Checks that sharing a post into a group chat the user has already joined delivers the post to
 * that group. The test joins and enters the island's group chat so the share screen can offer it
 * as a target. It then shares the post through the share dialog and reads the group's history
 * through the IM SDK, looking for the post's text in the custom message payloads.
 */
package com.quanetia.xindao

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PostShareTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun aPostSharedIntoAJoinedGroupChatArrivesThere() {
        backend.login("13900550001")
        // the post's island, its group chat joined and entered (as TopicIslandTest does)
        val (post, groups) = postAndItsIslandGroups()
        // The first tap joins the group; the IM login has to finish before the second tap can open
        // the chat.
        groups.findViewHolderForAdapterPosition(0)!!.itemView.tap()
        await { V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED }
        val chat = started { groups.findViewHolderForAdapterPosition(0)!!.itemView.tap() }
        await { chat.findViewById<TextView>(R.id.hs_title).text.toString() == "星河岛交流群" }

        post.findViewById<View>(R.id.ll_post_share).tap()
        // The dialog's group option opens the share-target screen, whose first row must be the
        // group just entered.
        val share = started { ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_share_group).tap() }
        val targets = share.findViewById<RecyclerView>(R.id.rv_groups)
        await { targets.findViewHolderForAdapterPosition(0) != null }
        assertEquals("星河岛交流群", targets.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_name).text.toString())
        targets.findViewHolderForAdapterPosition(0)!!.itemView.tap()
        // Tapping a target finishes the share screen, and the test takes that as the send being
        // done.
        await { share.isFinishing }

        var sent: List<String>? = null
        // Fetches up to 20 of the group's latest messages; onError leaves sent null, so the await
        // below waits without a result.
        V2TIMManager.getMessageManager().getGroupHistoryMessageList("tg_102", 20, null, object : V2TIMValueCallback<List<V2TIMMessage>> {
            // Only messages with a custom element count, and their bytes are decoded as UTF-8
            // text.
            override fun onSuccess(t: List<V2TIMMessage>) { sent = t.mapNotNull { it.customElem?.data?.decodeToString() } }
            override fun onError(code: Int, desc: String?) {}
        })
        await { sent != null }
        assertTrue(sent.toString(), sent!!.any { "星河岛的夜" in it })
    }
}
