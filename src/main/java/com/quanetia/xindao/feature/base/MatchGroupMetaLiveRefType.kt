/*
 * Kodein type token naming Store<MatchGroupMeta>, letting DI bind and retrieve that exact generic
 * type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.group.MatchGroupMeta

import org.kodein.type.TypeReference

class MatchGroupMetaLiveRefType : TypeReference<Store<MatchGroupMeta>>()
