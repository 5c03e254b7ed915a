/*
 * Subclasses Kodein's TypeReference so the full generic type Store<MatchGroupMeta> stays available
 * at runtime despite erasure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.im.list

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.group.MatchGroupMeta
import org.kodein.type.TypeReference

class MatchGroupMetaTypeToken : TypeReference<Store<MatchGroupMeta>>()
