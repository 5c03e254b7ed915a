/*
 * Styles that GlideLoadStrategy.setup switches on, each choosing one transform.
 */
package com.quanetia.xindao.feature.image.glide

/**
 * 图片样式
 */
enum class ImageType {
    NORMAL, CIRCLE, BLUR, GREY
}
