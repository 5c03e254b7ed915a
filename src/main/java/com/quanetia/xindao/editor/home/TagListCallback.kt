/*
 * Routes a loaded, possibly null mood tag list into the view model's primary or other tags holder,
 * chosen by the constructor flag.
 */
package com.quanetia.xindao.editor.home

import com.quanetia.xindao.entity.mood.MoodTagBean

/**
 * 心情标签列表
 */
class TagListCallback(
    private val primary: Boolean,
    private val vm: HomeEditorVM,
) : ((List<MoodTagBean>?) -> Unit) {

    private fun onTagListLoaded(response: List<MoodTagBean>?) {
        if (primary) {
            vm.primaryTags().update(response)
        } else {
            vm.otherTags().update(response)
        }
    }

    /**
     * Function-type entry point, so this object can be passed as a plain list callback.
     */
    override fun invoke(response: List<MoodTagBean>?) = onTagListLoaded(response)
}
