package com.quanetia.xindao.entity.resonance

import androidx.annotation.Keep
import com.quanetia.xindao.entity.user.UserInfoBean

/** A resonance: its id and the other side of the match (the user, and whether one follows them, 1). */
@Keep
data class ResonanceDetailResp(
    val id: String? = null,
    val otherMatch: OtherMatch = OtherMatch(),
) {
    @Keep
    data class OtherMatch(
        val user: UserInfoBean? = null,
        var followed: Int = 0,
    )
}
