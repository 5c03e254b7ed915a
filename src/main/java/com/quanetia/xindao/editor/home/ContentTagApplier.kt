/*
 * Sets a mood's content tag id list to the tag id list given at construction, used as a function
 * value.
 */
package com.quanetia.xindao.editor.home

import com.quanetia.xindao.entity.mood.MoodBean

private class ContentTagApplier(
    private val tagIds: ArrayList<String>,
) : (MoodBean) -> Unit {
    override fun invoke(mood: MoodBean) {
        mood.contentTagIdList = tagIds
    }
}
