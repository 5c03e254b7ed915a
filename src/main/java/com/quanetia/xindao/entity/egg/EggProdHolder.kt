package com.quanetia.xindao.entity.egg

/** The empty cell that pads the egg store's last row (no egg id). */
val eggProdHolder = EggModelBean()
