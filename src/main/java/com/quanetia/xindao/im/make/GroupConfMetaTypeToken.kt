/*
 * Subclasses Kodein's TypeReference so the full generic type Store<GroupConfMeta> stays available
 * at runtime despite erasure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.im.make

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.group.GroupConfMeta
import org.kodein.type.TypeReference

class GroupConfMetaTypeToken : TypeReference<Store<GroupConfMeta>>()
