/*
 * A fragment for the sail conversation list that holds helpers for removing and scrolling to
 * conversations, logging analytics events and building navigation actions. Several methods return
 * lambdas rather than acting at once, so the work runs only when the caller invokes them. The
 * field sceneList is the state they share: logSceneEvent reads it to turn a destination scene id
 * into a name.
 */
package com.quanetia.xindao.sail.conversation

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.livedata.Store
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.group.EnvSceneMeta
import com.quanetia.xindao.entity.group.GroupConfMeta
import com.quanetia.xindao.entity.sail.SailConversationBean
import com.quanetia.xindao.entity.sail.SailDetailBean
import com.quanetia.xindao.entity.sail.SailMemberBean
import com.quanetia.xindao.route.path.DailyChallengePath
import com.quanetia.xindao.route.router.IIslandChatRouter
import com.quanetia.xindao.route.util.event
import com.quanetia.xindao.sail.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.kodein.di.instance

/**
 * 风帆 - 会话
 */
class SailConversationFrag : BaseFrag<SailConversationVM>() {

    private val groupConf by instance<Store<GroupConfMeta>>()

    // 场景列表，埋点时按目的地场景 id 查找场景名
    private var sceneList: List<EnvSceneMeta>? = null

    /**
     * Removes every entry with a matching id, so duplicates all go, and an id with no match leaves
     * the list unchanged.
     */
    fun removeConversation(conversations: MutableList<SailConversationBean>, id: String) {
        conversations.removeAll { it.id == id }
    }

    // 稍作延迟再滚动到指定位置
    fun scrollToConversation(position: Int) {
        // The coroutine is tied to the fragment's lifecycle. The view may be gone when the delay
        // ends, which is why view is null-checked.
        lifecycleScope.launch {
            delay(300)
            view?.findViewById<RecyclerView>(R.id.rv_conversation)?.scrollToPosition(position)
        }
    }

    fun logSceneEvent(key: String, bean: SailConversationBean) {
        event(key) {
            // Falls back to an empty string when sceneList is null or no scene matches.
            put("scene", sceneList?.firstOrNull { it.id == bean.sailInfo?.destinationSceneId }?.name ?: "")
            put("mode", "场景会话")
        }
    }

    /**
     * The member is serialized to JSON under "extras_arg" when the returned Bundle lambda runs,
     * not when this is called.
     */
    fun memberArgs(member: SailMemberBean): Bundle.() -> Unit = {
        putString("extras_arg", GsonHelper.toJson(member))
    }

    /**
     * The router is resolved only when the lambda runs, and detail.groupId must be non-null by
     * then or the call throws.
     */
    fun openGroupChatAction(detail: SailDetailBean): () -> Unit = {
        val path = "/topic_island_group/router"
        val router = ARouter.getInstance().build(path).navigation() as IIslandChatRouter
        router.openGroupChat(detail.groupId!!)
    }

    // 类型 4：进入挑战详情并加入小组
    fun challengeDetailAction(type: Int, bean: SailConversationBean): () -> Unit = {
        if (type == 4) {
            // Any type other than 4 makes the lambda do nothing. The event is logged after
            // navigation is requested.
            DailyChallengePath.goChallengeDetail(bean.sailInfo?.challengeId, activity = activity) {
                withInt("extras_style", 4)
                withBoolean("join_group", true)
            }
            event("DK0066")
        }
    }
}
