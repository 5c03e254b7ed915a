@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.letter.StampDetail
import org.kodein.type.TypeReference

/**
  蜡封详情
 */
class StampDetailListLiveDataTypeToken : TypeReference<Store<List<StampDetail>>>()
