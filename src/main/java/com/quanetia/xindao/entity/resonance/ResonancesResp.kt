package com.quanetia.xindao.entity.resonance

import androidx.annotation.Keep

@Keep
class ResonancesResp(val list: List<SingleMatchBean>? = null)
