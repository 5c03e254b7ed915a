package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.group.GroupInfoBean

import org.kodein.type.TypeReference

/**
 * Captures Store<GroupInfoBean>; GroupInfoLiveRefType captures the identical type.
 */
class GroupInfoLiveType : TypeReference<Store<GroupInfoBean>>()
