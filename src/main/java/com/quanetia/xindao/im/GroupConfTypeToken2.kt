/*
 * A second Kodein type token for the same Store of GroupConfMeta type that GroupConf names.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.im

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.group.GroupConfMeta
import org.kodein.type.TypeReference

typealias GroupConf2 = Store<GroupConfMeta>

class GroupConfTypeToken2 : TypeReference<GroupConf2>()
