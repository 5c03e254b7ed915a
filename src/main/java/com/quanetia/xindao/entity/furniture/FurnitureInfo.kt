package com.quanetia.xindao.entity.furniture

import androidx.annotation.Keep

/** A furniture item as rewards and decorations carry it; its fields come with the screens that read them. */
@Keep
class FurnitureInfo
