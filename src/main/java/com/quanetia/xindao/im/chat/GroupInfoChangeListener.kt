/*
 * Mirrors group profile changes from the IM SDK into the open group chat. For the fragment's own
 * group, it collects custom "title", "sceneId" and "comboVal" entries. A new title goes to the
 * access info, the current component, the chat layout and the view model. Scene and combo values
 * are folded into the view model's component store.
 */
package com.quanetia.xindao.im.chat

import com.quanetia.cookielib.DeviceUtils
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.im.chat.component.ChatGroupComponent
import com.quanetia.xindao.route.util.getUserAccessInfo
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo
import com.tencent.imsdk.v2.V2TIMGroupListener
import timber.log.Timber

internal class GroupInfoChangeListener(private val frag: GroupChatFrag) : V2TIMGroupListener() {

    override fun onGroupInfoChanged(groupID: String?, changeInfos: MutableList<V2TIMGroupChangeInfo>?) {
        super.onGroupInfoChanged(groupID, changeInfos)
        // Changes for other groups are dropped, as are all changes when the fragment has no chat
        // info and groupID is non-null.
        if (frag.chatInfo?.chatId != groupID) {
            return
        }
        Timber.d("onGroupInfoChanged-- ${GsonHelper.toJson(changeInfos)}")

        // the last custom change of each key wins
        var titleChange: V2TIMGroupChangeInfo? = null
        var sceneChange: V2TIMGroupChangeInfo? = null
        var comboChange: V2TIMGroupChangeInfo? = null
        changeInfos?.forEach { info ->
            if (info.type == V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_CUSTOM) {
                when (info.key) {
                    "title" -> titleChange = info
                    "sceneId" -> sceneChange = info
                    "comboVal" -> comboChange = info
                }
            }
        }
        // 群名称修改
        titleChange?.value?.let { value ->
            getUserAccessInfo()?.run {
                // The cached access info is renamed only if it belongs to this same group.
                if (groupID == groupId) {
                    group?.name = value
                }
            }

            frag.viewModel.currentComponent().value?.groupName = value

            (frag.chatInfo as? ChatGroupComponent)?.run {
                groupName = value
                (frag.chatLayout?.chatInfo as? ChatGroupComponent)?.groupName = value
            }

            if (groupID == frag.chatInfo?.chatId) {
                frag.viewModel.groupInfo?.name = value
            }

            frag.chatLayout?.onNameChanged(value)
            frag.viewModel.refreshGroupInfo()
        }

        if (comboChange != null || sceneChange != null) {
            val sceneId = sceneChange?.value
            // An empty or missing sceneId leaves the access info alone, but the store below still
            // receives an empty string.
            if (!sceneId.isNullOrEmpty()) {
                getUserAccessInfo()?.sceneId = sceneId
            }
            frag.viewModel.run {
                // Scene and combo changes are dropped unless the store already holds a value.
                if (componentStore.value != null) {
                    componentStore.modify {
                        sceneId?.let { s ->
                            this@modify.sceneId = s
                        }
                        comboChange?.value?.run {
                            // Index 0 is skipped. For example, "x,5,1000,30,Hi" gives memberLimit
                            // 5, timestamp 1000, maxCount 30 and title "Hi". Missing parts leave
                            // timestamp, maxCount and title null, and memberLimit is parsed from
                            // null with fallback 1.
                            split(",").run {
                                this@modify.memberLimit = DeviceUtils.parseInt(getOrNull(1), 1)
                                this@modify.timestamp = getOrNull(2)?.let { s -> DeviceUtils.parseLong(s, 0L) }
                                this@modify.maxCount = getOrNull(3)?.let { s -> DeviceUtils.parseIntOrDefault(s) }
                                this@modify.title = getOrNull(4)
                            }
                        }
                    }
                }
            }
        }
    }
}
