/*
 * Wraps a Store of GroupConfMeta in a Kodein TypeReference subclass, which keeps its generic
 * argument at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.im

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.group.GroupConfMeta
import org.kodein.type.TypeReference

typealias GroupConf = Store<GroupConfMeta>

class GroupConfTypeToken : TypeReference<GroupConf>()
