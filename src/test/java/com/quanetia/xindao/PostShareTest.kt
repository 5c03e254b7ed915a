package com.quanetia.xindao

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api2.GroupIslandApi
import com.quanetia.xindao.entity.island.PostPublishBody
import com.quanetia.xindao.route.path.PostRoutes
import com.quanetia.xindao.route.util.getAppKodein
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PostShareTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun aPostSharedIntoAJoinedGroupChatArrivesThere() {
        backend.login("13900550001")
        runBlocking { getAppKodein().direct.instance<GroupIslandApi>().publishPost(PostPublishBody("102", content = "星河岛的夜")) }
        // the post's island, its group chat joined and entered (as TopicIslandTest does)
        val post = started { PostRoutes.openDetail("1") }
        await { post.findViewById<TextView>(R.id.tv_content).text.toString() == "星河岛的夜" }
        val island = started { post.findViewById<View>(R.id.ll_island).tap() }
        val tabs = island.findViewById<LinearLayout>(R.id.ll_tabs)
        await { tabs.childCount == 2 }
        tabs.getChildAt(1).tap()
        await { island.findViewById<RecyclerView>(R.id.rv_groups)?.findViewHolderForAdapterPosition(0) != null }
        val groups = island.findViewById<RecyclerView>(R.id.rv_groups)
        groups.findViewHolderForAdapterPosition(0)!!.itemView.tap()
        await { V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED }
        val chat = started { groups.findViewHolderForAdapterPosition(0)!!.itemView.tap() }
        await { chat.findViewById<TextView>(R.id.hs_title).text.toString() == "星河岛交流群" }

        post.findViewById<View>(R.id.ll_post_share).tap()
        val share = started { ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_share_group).tap() }
        val targets = share.findViewById<RecyclerView>(R.id.rv_groups)
        await { targets.findViewHolderForAdapterPosition(0) != null }
        assertEquals("星河岛交流群", targets.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_name).text.toString())
        targets.findViewHolderForAdapterPosition(0)!!.itemView.tap()
        await { share.isFinishing }

        var sent: List<String>? = null
        V2TIMManager.getMessageManager().getGroupHistoryMessageList("tg_102", 20, null, object : V2TIMValueCallback<List<V2TIMMessage>> {
            override fun onSuccess(t: List<V2TIMMessage>) { sent = t.mapNotNull { it.customElem?.data?.decodeToString() } }
            override fun onError(code: Int, desc: String?) {}
        })
        await { sent != null }
        assertTrue(sent.toString(), sent!!.any { "星河岛的夜" in it })
    }
}
