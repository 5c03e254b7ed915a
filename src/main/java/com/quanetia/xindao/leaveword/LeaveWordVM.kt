/*
 * Publishes a leave-word message to the current chat group and reports the outcome through
 * observable events: publishSuc on success, and blockWords or a toast when the server rejects
 * sensitive content. setGroupInfo must run before publish, because publish reads the lateinit
 * groupInfo. When setGroupInfo gets type 1, it also loads the group owner's imagery into
 * userImagery.
 */
package com.quanetia.xindao.leaveword

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.group.ChatGroupInfo
import com.quanetia.xindao.entity.group.LeaveWordBody
import com.quanetia.xindao.entity.imagery.UserImageryBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.service.cache.ImageryCache

class LeaveWordVM : BaseViewModel() {
    companion object {
        //敏感词
        private const val NO_VALID_ERR = 12032
    }

    /**
     * Assigned only by setGroupInfo; reading it in publish before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var groupInfo: ChatGroupInfo

    val publishSuc = BaseLiveEvent<Boolean>()

    val blockWords = BaseLiveEvent<String>()

    val userImagery = Store<UserImageryBean>()

    fun publish(text: String?, type: Int) {
        val bean = LeaveWordBody(text, groupInfo.group?.groupId, type)
        launchRequest(
            { groupService.postLeaveWord(bean) },
            {
                ToastUtils.showText("你的心意已转交给唤鲸者")
                publishSuc.post(true)
            },
            onFinish = {code, msg, data ->
                if (code == NO_VALID_ERR) {
                    // Only a non-empty map in data counts as detail; any other payload, or an
                    // empty map, falls through to the generic toast below.
                    when (data) {
                        is Map<*,*> -> {
                            if (data.isNotEmpty()) {
                                data["content"].apply {
                                    // The post always happens and then returns early, even when
                                    // "content" is missing or not a String, in which case
                                    // observers receive null.
                                    blockWords.post(this as? String)
                                    return@launchRequest
                                }
                            }
                        }

                    }
                    ToastUtils.showText("存在部分敏感内容")
                }
            },
            errorMsgWhitelist = mutableListOf(NO_VALID_ERR)
        )
    }

    fun setGroupInfo(group: ChatGroupInfo, type: Int) {
        groupInfo = group
        if (type == 1) {
            // A missing owner uuid still triggers a lookup, with an empty string as the key.
            val uuid = group.ownerMemberInfo?.uuid ?: ""
            loadUserImagery(uuid)
        }
    }

    private fun loadUserImagery(uuid: String) {
        ImageryCache.getCachedImagery(uuid, false, {
            userImagery.update(it)
        })
    }

}
