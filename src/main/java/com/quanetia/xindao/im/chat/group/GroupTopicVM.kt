package com.quanetia.xindao.im.chat.group

import com.quanetia.cookielib.livedata.LiveEventImp
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.group.GroupTopicBean
import com.quanetia.xindao.im.chat.ChatStateHolder
import com.quanetia.xindao.im.chat.base.TopicUserItem

/** The island's topic: the one shown, the members' proposals, and setting or withdrawing it. */
abstract class GroupTopicVM : BaseGroupChatVM() {

    val topicBean = Store<GroupTopicBean?>()

    val topicList = Store<ArrayList<TopicUserItem>>(ArrayList())

    /** True closes the topic editor (an event: an editor opened later stays open). */
    val closeEvent = LiveEventImp<Boolean>()

    private val topicSet = Store<Boolean>()

    fun topicSetEvent() = topicSet

    fun closeTopicEdit() = closeEvent

    init {
        // the room state lists the proposals by their authors
        topicList.subscribe { list ->
            ChatStateHolder.instance.roomState =
                ChatStateHolder.RoomState(list.filter { it.userId != null }.associateBy { it.userId!! })
        }
    }

    /** Loads the members' topics of [groupId], which the topic editor lists. */
    fun loadTopics(groupId: String) {
        launchRequest({ groupService.topicList(groupId) }, { topicList.update(it ?: ArrayList()) }, showDialog = false)
    }

    /** A topic change the group announced. */
    fun updateTopic(bean: GroupTopicBean) = topicBean.update(bean)

    /** Sets [content] as the topic of [groupId]; [onDone] runs once it is set. */
    fun updateTopic(groupId: String, content: String, onDone: (() -> Unit)?) {
        launchRequest({ SetTopicAction(groupId, "", content).invoke(this) }, {
            SetTopicCallback(onDone, this).invoke(it)
            closeEvent.emit(true)
        })
    }

    /** Puts [userId]'s proposal [content] on as the topic. */
    fun putOnTopic(groupId: String, content: String, userId: String?, onDone: (() -> Unit)?) {
        launchRequest({ SetTopicAction(groupId, userId.orEmpty(), content).invoke(this) }, SetTopicCallback(onDone, this))
    }

    /** Withdraws the current topic of [groupId]. */
    fun cancelTopic(groupId: String) {
        val topicId = topicBean.value?.uuid ?: groupId
        launchRequest({ CancelTopicAction(topicId).invoke(this) }, {
            topicBean.update(topicBean.value?.copy(deleted = 1))
        })
    }

    fun removeTopic(groupId: String) = cancelTopic(groupId)

    fun deleteTopic(groupId: String) = cancelTopic(groupId)
}
