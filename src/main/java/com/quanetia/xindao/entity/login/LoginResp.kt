package com.quanetia.xindao.entity.login

import androidx.annotation.Keep

@Keep
class LoginResp
