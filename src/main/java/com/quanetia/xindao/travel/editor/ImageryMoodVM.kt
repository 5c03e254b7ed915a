/*
 * Holds the writer's imagery elements and mood tags, and publishes the elements that fit the
 * selected tag. start fetches both in parallel; whichever arrives first, publish filters with what
 * is known so far. When the tag list arrives, it reapplies the last requested tag id. onFaceClick
 * steps through the tags in order.
 */
package com.quanetia.xindao.travel.editor

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.imagery.ImageryElementBean
import com.quanetia.xindao.entity.mood.MoodTagBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.http.moodServiceView
import com.quanetia.xindao.route.util.getUserInfo

/**
 * The writer's own imagery beside the page being written, with the mood its face shows: a tap on
 * the face moves to the next mood tag; elements worn with a mood show only under that mood.
 */
class ImageryMoodVM : BaseViewModel() {

    val imageryList = Store<List<ImageryElementBean>>()

    val moodTag = Store<MoodTagBean>()

    private var moodTags: List<MoodTagBean> = emptyList()

    private var elements: List<ImageryElementBean> = emptyList()

    /**
     * The last tag id asked for, kept so that a selection made before the tags load is applied
     * once they arrive.
     */
    private var pendingTagId: String? = null

    fun start() {
        getUserInfo()?.uuid?.let { uuid ->
            launchRequest({ imageryService.getUserImageryList(uuid) }, success = { imagery ->
                elements = imagery?.list.orEmpty().flatMap { it.list.orEmpty() }
                publish()
            }, showDialog = false)
        }
        launchRequest({ moodServiceView.listMoodTags(1) }, success = {
            moodTags = it.orEmpty()
            selectMoodTag(pendingTagId)
        }, showDialog = false)
    }

    fun selectMoodTag(id: String?) {
        pendingTagId = id
        val tag = moodTags.firstOrNull { it.id == id }
        // Before the tags load, an id finds no tag and nothing changes; after they load, an
        // unknown id clears any current selection.
        if (tag?.id != moodTag.value?.id) {
            moodTag.update(tag)
            publish()
        }
    }

    fun onFaceClick() {
        if (moodTags.isEmpty()) return
        // Wraps around: with 3 tags and the third selected, (2 + 1) % 3 gives 0. With no match,
        // indexOfFirst gives -1, so the first tag is chosen.
        val next = (moodTags.indexOfFirst { it.id == moodTag.value?.id } + 1) % moodTags.size
        pendingTagId = moodTags[next].id
        moodTag.update(moodTags[next])
        publish()
    }

    private fun publish() {
        val tagId = moodTag.value?.id
        // Elements without a mood tag always show; tagged elements show only under their own tag.
        imageryList.update(elements.filter { it.moodTag == null || it.moodTag.id == tagId })
    }
}
