/*
 * Loads, caches and lays out the sub-tags a user can pick for a mood entry. loadSubTags builds a
 * key from the mood tag id and the chosen content tag ids. It serves a cached list or requests
 * one, then hands the result to applyTags or resetState. applyTags sorts selected tags first, and
 * refreshTagLists splits items into two rows and writes the selected ids back to moodBean.
 * toggleSubTag edits that id list in place and re-runs refreshTagLists, so subTags must already
 * hold a list.
 */
package com.quanetia.xindao.editor.home

import android.util.ArrayMap
import com.quanetia.cookielib.livedata.Store
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.editor.EditorViewModel
import com.quanetia.xindao.entity.mood.MoodTagBean
import com.quanetia.xindao.entity.mood.SubTagReq
import com.quanetia.xindao.feature.http.moodServiceView

open class SubTagEditorVM : EditorViewModel() {

    private val subTags = Store<List<MoodTagBean>?>()
    /**
     * Keyed as "moodTagId_id1#id2"; a null or empty response is stored as an empty list, so a
     * later load with the same key resets without a new request.
     */
    private val tagsCache = ArrayMap<String, List<MoodTagBean>>()
    private val tagList1 = Store<List<SubTagItem>?>()
    private val tagList2 = Store<List<SubTagItem>?>()

    fun getPopTips(): Store<Boolean> = popTips

    fun getSubTagsStore(): Store<List<MoodTagBean>?> = subTags

    private val popTips = Store<Boolean>()

    private val tagLoading = Store<Boolean>()

    // CONFIG
    private val maxSelectSize = 3

    private fun refreshTagLists(list: List<MoodTagBean>) {
        // Selection is matched by id membership, so selected items follow the order of list, not
        // the order of the id list.
        val selectedList = if (moodBean.contentSubTagIdList.isNullOrEmpty()) {
            null
        } else {
            list.filter {
                moodBean.contentSubTagIdList?.contains(it.id) == true
            }
        }
        val selectedItems = mutableListOf<SubTagItem>()
        val selectedIdentifyList = mutableListOf<String>()

        selectedList?.forEach { bean ->
            selectedItems.add(SubTagItem(bean, selected = true))
            selectedIdentifyList.add(bean.id ?: "")
        }
        // 没有已选
        if (selectedItems.isEmpty()) {
            // Nothing selected: split all tags evenly between the two rows
            val halfSize = list.size / 2
            val firstHalf = mutableListOf<SubTagItem>()
            val secondHalf = mutableListOf<SubTagItem>()
            // With 5 tags, halfSize is 2, so indexes 0–1 fill row one and 2–4 fill row two; an odd
            // count puts the extra tag in the second row.
            list.forEachIndexed { index, moodTagBean ->
                if (index >= halfSize) {
                    secondHalf.add(SubTagItem(moodTagBean, selected = false))
                } else {
                    firstHalf.add(SubTagItem(moodTagBean, selected = false))
                }
            }
            tagList1.value = firstHalf
            tagList2.value = secondHalf
        } else {
            tagList1.value = selectedItems
            val remaining = mutableListOf<SubTagItem>()
            list.forEach { moodTagBean ->
                if (moodBean.contentSubTagIdList?.contains(moodTagBean.id) != true) {
                    remaining.add(SubTagItem(moodTagBean, selected = false))
                }
            }
            tagList2.value = remaining
        }
        // Replaces the id list with a fresh mutable list holding only ids found in list, which
        // toggleSubTag later casts and edits in place; a null bean id is stored as "".
        moodBean.contentSubTagIdList = selectedIdentifyList
    }

    private fun resetState() {
        subTags.value = null
        // Clears the selected sub-tag ids so the title falls back to content tag names.
        moodBeanStore.modify { contentSubTagIdList = null }
        tagList1.value = null
        tagList2.value = null

        // popTips and tagLoading are restored on every finished path, undoing what loadSubTags set
        // at its start.
        popTips.value = true
        tagLoading.value = false
    }

    private fun applyTags(list: List<MoodTagBean>?) {
        if (list.isNullOrEmpty()) {
            resetState()
        } else {
            var count = 0
            // Selected tags sort first; the counter advances on every key lookup
            val sortedList = list.sortedWith { left, right ->
                compareValues(
                    run {
                        count++
                        if (moodBean.contentSubTagIdList?.contains(left.id) == true) 0 else 1
                    },
                    run {
                        count++
                        if (moodBean.contentSubTagIdList?.contains(right.id) == true) 0 else 1
                    }
                )
            }
            // sortedWith is stable, so the 0 key for selected and 1 for the rest only moves
            // selected tags ahead and keeps the received order inside each group.
            subTags.value = sortedList
            refreshTagLists(sortedList)

            popTips.value = true

            tagLoading.value = false
        }
    }

    /**
     * Returns null when nothing is selected or subTags is null; otherwise the selected beans,
     * ordered by their index in contentSubTagIdList.
     */
    fun getSelectedSubTags(): List<MoodTagBean>? {
        return if (moodBean.contentSubTagIdList.isNullOrEmpty()) {
            null
        } else {
            subTags.value?.filter {
                moodBean.contentSubTagIdList!!.contains(it.id)
            }?.sortedWith { left, right ->
                compareValues(
                    moodBean.contentSubTagIdList!!.indexOf(left.id),
                    moodBean.contentSubTagIdList!!.indexOf(right.id)
                )
            }
        }
    }

    fun loadSubTags() {
        tagLoading.value = true
        popTips.value = false
        val tagIdList = moodBean.contentTagIdList
        // 未选择标签
        if (tagIdList.isNullOrEmpty()) {
            resetState()
        } else {
            val tags = moodBean.moodTagId ?: ""
            // reduce needs a non-empty list, which the check above ensures; ["a","b"] becomes
            // "a#b", giving the key "m1_a#b" when moodTagId is "m1".
            val contentSubTagIdListString = tagIdList.reduce { acc, s -> "$acc#$s" }
            val identify = "${tags}_$contentSubTagIdListString"
            val cache = tagsCache[identify]
            if (cache != null) {
                if (cache.isEmpty()) {
                    resetState()
                } else {
                    applyTags(cache)
                }
            } else {
                // Rows are cleared while the request is in flight, so stale tags from another key
                // are not shown.
                tagList1.value = null
                tagList2.value = null
                request(
                    request = {
                        moodServiceView.listSubTags(
                            SubTagReq(
                                tags,
                                tagIdList
                            )
                        )
                    },
                    success = {
                        tagsCache[identify] =
                            it ?: emptyList()
                        applyTags(it)
                    },
                    error = { _, _ ->
                        resetState()
                    },
                    showLoading = false
                )
            }
        }
    }

    fun getDisplayTitle(): String {
        val tagIdList = moodBean.contentTagIdList
        // With no content tags, the mood tag's name is used; otherwise content tag names are shown
        // until a sub-tag is picked, then the selected sub-tag names.
        return if (tagIdList.isNullOrEmpty()) {
            val moodTagBean = selectedMoodTag
            moodTagBean?.name.toString()
        } else {
            if (moodBean.contentSubTagIdList.isNullOrEmpty()) {
                joinTagNames(sortedContentTags())
            } else {
                joinTagNames(getSelectedSubTags())
            }
        }
    }

    fun getTagList1() = tagList1

    fun getTagList2() = tagList2

    fun toggleSubTag(tag: SubTagItem) {
        val list: List<String> =
            moodBean.contentSubTagIdList ?: mutableListOf()
        if (tag.selected) {
            (list as MutableList<String>).remove(tag.bean.id)
            // Both branches need subTags to hold a loaded list.
            refreshTagLists(subTags.value!!)
        } else {
            // The cap of maxSelectSize applies only when adding; deselecting always works.
            if (list.size >= maxSelectSize) {
                ToastUtils.showText("原因已经填满啦")
                return
            }
            (list as MutableList<String>).add(tag.bean.id ?: "")
            refreshTagLists(subTags.value!!)
        }
    }


    /**
     * Exposes tagLoading, which is true only while a load started by loadSubTags is unfinished.
     */
    fun getExpand() = tagLoading

}
