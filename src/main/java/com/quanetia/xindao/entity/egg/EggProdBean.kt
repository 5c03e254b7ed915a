package com.quanetia.xindao.entity.egg

import androidx.annotation.Keep

/**
 * An egg given as a gift: the user's own id for it, its name, and whether it was accepted (1).
 */
@Keep
data class EggProdBean(
    val userEggId: String? = null,
    val name: String? = null,
    var accept: Int = 0,
)
