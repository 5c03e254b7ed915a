/*
 * Binds the mood tag at a given list position to an icon view and a label view, so it can serve as
 * a per-item callback.
 */
package com.quanetia.xindao.editor.home

import android.widget.ImageView
import android.widget.TextView
import com.quanetia.xindao.entity.mood.MoodTagBean
import com.quanetia.xindao.feature.image.loadImageWithCallback

/**
 * 绑定心情标签的处理函数
 */
internal class MoodTagBinder(private val tags: List<MoodTagBean>) : (ImageView, TextView, Int) -> Unit {
    
    override fun invoke(iv: ImageView, tv: TextView, position: Int) {
        bindTag(iv, tv, position)
    }
    
    private fun bindTag(iv: ImageView, tv: TextView, position: Int) {
        // The position must lie inside the tags list; an index out of range throws
        // IndexOutOfBoundsException.
        val item = tags[position]
        iv.loadImageWithCallback(item.icon)
        tv.text = item.name
    }
}
