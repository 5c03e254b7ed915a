/*
 * Subclassing TypeReference records Store<MatchGroupMeta> in the superclass signature, which
 * Kodein reads as its key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.group.MatchGroupMeta

import org.kodein.type.TypeReference

class MatchGroupMetaLiveType : TypeReference<Store<MatchGroupMeta>>()
