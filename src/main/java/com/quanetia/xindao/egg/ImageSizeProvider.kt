/*
 * Supplies the pixel size of 90dp, recomputed on each call.
 */
package com.quanetia.xindao.egg

import com.quanetia.util.dpToPxRounded

/**
 * 返回 90dp 对应像素值的提供者。
 */
object ImageSizeProvider : () -> Int {
    override fun invoke(): Int {
        return dpToPxRounded(90)
    }
}
