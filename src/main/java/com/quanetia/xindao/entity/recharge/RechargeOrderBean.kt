package com.quanetia.xindao.entity.recharge

import androidx.annotation.Keep

/** A recharge order of the records list; its id is the next page's cursor. */
@Keep
class RechargeOrderBean(val id: String? = null)
