@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.mission.MissionInfoBean
import org.kodein.type.TypeReference

/**
 * desc   : 任务信息的类型标记
 */
class MissionInfoPairLiveTypeToken : TypeReference<Store<Pair<Int, List<MissionInfoBean>>>>()
