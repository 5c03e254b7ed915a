package com.quanetia.xindao.entity

import androidx.annotation.Keep

/** A push payload the push events carry; its fields come with the screens that read them. */
@Keep
class WrapPushMessageBean
