/*
 * Tests that a string matches no tag id in the list; an empty list always passes.
 */
package com.quanetia.xindao.editor.home

import com.quanetia.xindao.entity.mood.MoodTagBean

private class TagAbsentPredicate(
    private val tags: List<MoodTagBean>,
) : (String) -> Boolean { // 用于过滤已经添加在tagList的tag
    override fun invoke(item: String) = tags.find { it.id == item } == null
}
