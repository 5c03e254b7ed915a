/*
 * Adds the integer extra "extras_style" to an ARouter Postcard through one shared function object.
 */
package com.quanetia.xindao.dailychallenge.diary

import com.alibaba.android.arouter.facade.Postcard

private class AlbumDetailConfigurer private constructor() : (Postcard) -> Unit {

    companion object {
        val instance = AlbumDetailConfigurer()
    }

    /**
     * Lets the shared instance be passed directly wherever a (Postcard) -> Unit callback is
     * expected.
     */
    override fun invoke(postcard: Postcard) = configureAlbumDetail(postcard)

    fun configureAlbumDetail(postcard: Postcard) {
        // 相册详情页样式
        postcard.withInt("extras_style", 4)
    }
}
