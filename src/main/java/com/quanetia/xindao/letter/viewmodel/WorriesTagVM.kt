/*
 * Holds service-loaded mood tags in tagStore and up to three user picks in selectedTags.
 * getTagList fills tagStore, which selectTagsByIds and refreshSelectedTags then read to seed or
 * refresh the selection.
 */
package com.quanetia.xindao.letter.viewmodel

import com.quanetia.xindao.feature.http.moodServiceView
import com.quanetia.cookielib.livedata.Store
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.mood.MoodTagBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.letter.R

class WorriesTagVM : BaseViewModel() {

    val selectedTags: Store<ArrayList<MoodTagBean>> = Store(arrayListOf())

    val tagStore = Store<List<MoodTagBean>>()

    /**
     * 更新selectedTags：用tagStore中的实例替换同 id 的旧项，
     * 返回第一个被替换标签在tagStore中的位置，没有则为-1
     */
    fun refreshSelectedTags(): Int {
        val selected = selectedTags.value
        val tags = tagStore.value
        var firstUpdatedIndex = -1
        // For tags [A,B,C] and selection [C,A], A replaces slot 1 and C replaces slot 0, so 0 is
        // returned; this method calls no notifyChanged.
        tags.forEachIndexed { tIdx, bean ->
            selected.forEachIndexed { sIdx, selectedBean ->
                if (selectedBean.id == bean.id) {
                    selected[sIdx] = bean
                    if (firstUpdatedIndex == -1) {
                        firstUpdatedIndex = tIdx
                    }
                }
            }
        }
        return firstUpdatedIndex
    }

    fun getSelectedIds(): List<String> {
        // Throws if a selected tag has a null id.
        return selectedTags.value.map { it.id!! }
    }

    fun toggleTag(tag: MoodTagBean) {
        val selected = selectedTags.value
        val existIndex = selected.indexOfFirst { it.id == tag.id }
        // Only new tags are refused at three; deselecting still works.
        if (existIndex < 0 && selected.size == 3) {
            ToastUtils.showResource(R.string.mdr_editor_more_content)
            return
        }
        if (selected.contains(tag)) {
            selected.removeAll { it.id == tag.id }
        } else {
            selected.add(tag)
        }
        // Required since the list was mutated in place.
        selectedTags.notifyChanged()
    }

    fun selectTagsByIds(tagIds: List<String>?) {
        // Seeds the selection only while it is empty and only after tagStore is loaded; the result
        // keeps tagStore order.
        if (tagIds.isNullOrEmpty() || !selectedTags.value.isNullOrEmpty()) return
        val allTags = tagStore.value
        if (allTags.isNullOrEmpty()) return
        val matched = allTags.filter { it.id in tagIds }
        selectedTags.update(ArrayList(matched))
    }

    fun toggleTagAt(index: Int) {
        // Indexes the selected list, so this only deselects; an out-of-range index is ignored.
        selectedTags.value.getOrNull(index)?.let { toggleTag(it) }
    }

    fun isTagSelected(tag: MoodTagBean): Boolean {
        return selectedTags.value.contains(tag)
    }

    /**
     * 获取标签列表
     */
    fun getTagList() {
        launchRequest({
            moodServiceView.listMoodTags(3)
        }, {
            // A null response is stored as an empty list.
            tagStore.update(it ?: emptyList())
        })
    }
}
