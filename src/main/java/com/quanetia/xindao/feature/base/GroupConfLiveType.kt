/*
 * Kodein type token for a cookielib Store of GroupConfMeta, preserving the generic argument for
 * binding lookup.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.group.GroupConfMeta

import org.kodein.type.TypeReference

class GroupConfLiveType : TypeReference<Store<GroupConfMeta>>()
