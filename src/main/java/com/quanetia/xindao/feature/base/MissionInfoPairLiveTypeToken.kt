package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.mission.MissionInfoBean
import org.kodein.type.n_2

/**
 * desc   : 任务信息的类型标记
 */
class MissionInfoPairLiveTypeToken : n_2<Store<Pair<Int, List<MissionInfoBean>>>>()
