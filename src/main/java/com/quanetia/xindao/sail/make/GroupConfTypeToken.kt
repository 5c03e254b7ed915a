/*
 * Subclasses a Kodein TypeReference so that the full generic type Store<GroupConfMeta> is kept at
 * runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.sail.make

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.group.GroupConfMeta
import org.kodein.type.TypeReference

class GroupConfTypeToken : TypeReference<Store<GroupConfMeta>>()
