package com.quanetia.xindao.entity.egg

import androidx.annotation.Keep

/**
 * A made-up egg to send (EggEditVM): the egg, for whom (target "SELF" or "FRIEND", the target's
 * name), the trouble it keeps company with, the sender's nickname, the gender ("MALE"/"FEMALE")
 * and how it is paid (as [EggRechargeBody]).
 */
@Keep
data class EggDiyBody(
    var eggId: String = "",
    var target: String? = null,
    var targetName: String? = null,
    var trouble: String = "",
    var nickName: String? = null,
    var sex: String? = null,
    var purchaseType: String? = null,
    var freeQuota: String? = null,
    var priceId: String? = null,
)
