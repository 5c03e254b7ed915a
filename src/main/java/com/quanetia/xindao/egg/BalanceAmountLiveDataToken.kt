@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.egg

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.furniture.BalanceAmount
import org.kodein.type.TypeReference

/**
 * Kodein 泛型类型标记，保留 Store<BalanceAmount> 的泛型信息。
 */
class BalanceAmountLiveDataToken : TypeReference<Store<BalanceAmount>>()
