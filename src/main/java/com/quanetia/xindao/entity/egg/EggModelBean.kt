package com.quanetia.xindao.entity.egg

import androidx.annotation.Keep

/**
 * An egg of the store: its id and name, pictures (still and moving), recommendation text, prices
 * (minPrice the lowest, when the server gives it) and whether it is new (1).
 */
@Keep
data class EggModelBean(
    val eggId: String? = null,
    val name: String? = null,
    val img: String? = null,
    val imgDynamic: String? = null,
    val recommendText: String? = null,
    val minPrice: Int? = null,
    val prices: List<EggPriceItem>? = null,
    val isNew: Int? = null,
    /** In a night talk: the egg's mood now and what it does (AGREE..., TYPING), set on the client. */
    var moodType: String? = null,
    var behavior: String? = null,
    /** In a night talk answer: the egg's avatar background and picture. */
    val background: String? = null,
    val ppImg: String? = null,
)
