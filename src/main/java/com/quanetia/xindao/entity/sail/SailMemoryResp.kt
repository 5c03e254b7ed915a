package com.quanetia.xindao.entity.sail

import androidx.annotation.Keep

/** The memory album of a voyage: who launched it (user) and who joined (joinUser). */
@Keep
data class SailMemoryResp(
    val user: SailMemberBean? = null,
    val joinUser: SailMemberBean? = null
)
