@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.resonance.frag

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.group.MatchGroupMeta
import org.kodein.type.TypeReference

// kodein泛型占位用
class MatchGroupMetaTypeToken : TypeReference<Store<MatchGroupMeta>>()
