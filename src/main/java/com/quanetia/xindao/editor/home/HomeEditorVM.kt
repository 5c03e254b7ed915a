/*
 * Home mood editor on top of SubTagEditorVM. It starts from an id-less mood and exposes the
 * primary and other tag stores.
 */
package com.quanetia.xindao.editor.home

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.entity.mood.MoodPublishBody
import com.quanetia.xindao.entity.mood.MoodTagBean

/**
 * 首页写心情的 ViewModel：心情语、风格与副标签，发布时带上已选的风格标签
 */
class HomeEditorVM : SubTagEditorVM() {

    init {
        // 新心情没有 ID
        moodBeanStore.update(MoodBean(id = ""))
    }

    /** 选中的心情语 */
    val moodTag: MoodTagBean?
        get() = selectedMoodTag

    fun primaryTags(): Store<List<MoodTagBean>> = listMoodTag

    fun otherTags(): Store<List<MoodTagBean>> = listContentTag

    override fun buildPublishBody(text: String): MoodPublishBody {
        // Copies the selected content tags' ids into moodBean before the parent builds the body.
        // Tags whose id is null are dropped.
        moodBean.contentTagIdList = getSelectedContents().mapNotNull { it.id }
        return super.buildPublishBody(text)
    }
}
