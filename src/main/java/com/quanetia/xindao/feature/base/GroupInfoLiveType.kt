/*
 * Subclassing TypeReference records Store<GroupInfoBean> in the superclass signature, where Kodein
 * reads it as a type key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.group.GroupInfoBean

import org.kodein.type.TypeReference

class GroupInfoLiveType : TypeReference<Store<GroupInfoBean>>()
