@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore
import com.quanetia.xindao.entity.sail.SailMsgUnread
import org.kodein.type.TypeReference

/**
 * @Desc : 未读消息
 */
class SailMsgUnreadTypeToken : TypeReference<UserPreferenceStore<SailMsgUnread>>()
