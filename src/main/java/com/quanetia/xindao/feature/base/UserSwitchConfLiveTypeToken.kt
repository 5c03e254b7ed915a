package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.UserSwitchConfBean
import org.kodein.type.n_2

/**
 * Subclassing keeps the Store<UserSwitchConfBean> type argument readable at runtime despite
 * erasure.
 */
class UserSwitchConfLiveTypeToken : n_2<Store<UserSwitchConfBean>>()
