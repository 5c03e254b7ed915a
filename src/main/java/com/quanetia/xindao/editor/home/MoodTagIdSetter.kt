/*
 * Holds one tag id and writes it into the moodTagId of every MoodBean it is invoked with.
 */
package com.quanetia.xindao.editor.home

import com.quanetia.xindao.entity.mood.MoodBean

/**
 * 设置心情标签ID的处理函数
 */
internal class MoodTagIdSetter(private val tagId: String) : (MoodBean) -> Unit {
    
    override fun invoke(moodBean: MoodBean) {
        applyTagId(moodBean)
    }
    
    private fun applyTagId(moodBean: MoodBean) {
        moodBean.moodTagId = tagId
    }
}
