/*
 * Kodein type token keeping the full generic type of a Store holding an Int paired with a nullable
 * MissionInfoBean list.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.dailytask

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.mission.MissionInfoBean
import org.kodein.type.TypeReference

class MissionListLiveDataType : TypeReference<Store<Pair<Int, List<MissionInfoBean>?>>>()
