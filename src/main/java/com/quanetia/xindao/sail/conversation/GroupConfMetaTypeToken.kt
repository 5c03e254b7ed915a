/*
 * Keeps the full generic type Store<GroupConfMeta> at runtime through this subclass's superclass
 * type argument, which erasure would otherwise lose.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.sail.conversation

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.group.GroupConfMeta
import org.kodein.type.TypeReference

internal class GroupConfMetaTypeToken : TypeReference<Store<GroupConfMeta>>()
