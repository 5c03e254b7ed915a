package com.quanetia.xindao.feature.image.glide

/**
 * 下载进度: done once the whole body is read, percent 0..100.
 */
fun interface ProgressListener {
    fun update(done: Boolean, percent: Int)
}
