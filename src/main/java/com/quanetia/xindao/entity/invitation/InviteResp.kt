package com.quanetia.xindao.entity.invitation

import androidx.annotation.Keep

@Keep
class InviteResp
