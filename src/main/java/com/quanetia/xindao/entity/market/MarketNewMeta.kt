package com.quanetia.xindao.entity.market

import androidx.annotation.Keep

@Keep
class MarketNewMeta
