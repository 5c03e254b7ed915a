package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore
import com.quanetia.xindao.entity.sail.SailMsgUnread
import org.kodein.type.n_2

/**
 * @Desc : 未读消息
 */
class SailMsgUnreadTypeToken : n_2<UserPreferenceStore<SailMsgUnread>>()
