package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.letter.StampDetail
import org.kodein.type.n_2

/**
 * @Desc : 邮票详情列表
 */
class StampDetailListLiveTypeToken : n_2<Store<List<StampDetail>>>()
