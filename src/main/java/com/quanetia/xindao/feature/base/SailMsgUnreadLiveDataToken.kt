@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.sail.SailMsgUnread
import org.kodein.type.TypeReference

/**
 * Type token for a [Store] of [SailMsgUnread].
 */
class SailMsgUnreadLiveDataToken : TypeReference<Store<SailMsgUnread>>()
