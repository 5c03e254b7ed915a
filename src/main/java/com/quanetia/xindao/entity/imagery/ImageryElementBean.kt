package com.quanetia.xindao.entity.imagery

import androidx.annotation.Keep
import com.quanetia.xindao.entity.mood.MoodTagBean

/**
 * One picture of an imagery material: the slot it fills (type), its layer (level), size and
 * offset from the figure's centre, its picture (or, when animated, its SVGA), and the mood tag it
 * is worn with, if any.
 */
@Keep
data class ImageryElementBean(
    var type: Int = 0,
    val level: Float = 0f,
    val img: String? = null,
    val isAnim: Boolean = false,
    val dynamicImg: String? = null,
    val width: Float = 0f,
    val height: Float = 0f,
    val offsetX: Float = 0f,
    val offsetY: Float = 0f,
    val moodTag: MoodTagBean? = null,
)
