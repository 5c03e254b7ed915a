/*
 * Captures the full generic type Store<GroupConfMeta> as a Kodein TypeReference, keeping its type
 * argument despite erasure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.sail

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.group.GroupConfMeta
import org.kodein.type.TypeReference

class GroupConfMetaTypeToken : TypeReference<Store<GroupConfMeta>>()
