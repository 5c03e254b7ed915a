/*
 * Copies the fragment's current scale value into each MoodBean passed in, reading it at call time
 * rather than at construction.
 */
package com.quanetia.xindao.editor.home

import com.quanetia.xindao.entity.mood.MoodBean

/**
 * 设置刻度值的处理函数
 */
internal class ScaleValueSetter(private val frag: SelectMoodFrag) : (MoodBean) -> Unit {
    
    override fun invoke(moodBean: MoodBean) {
        applyScale(moodBean)
    }
    
    private fun applyScale(moodBean: MoodBean) {
        moodBean.setScaleValue(frag.getScaleValue())
    }
}
