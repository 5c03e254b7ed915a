/*
 * Success callback for deleting a mood: it ignores the result and posts the bean to the same
 * contentDeleted channel that posts use.
 */
package com.quanetia.xindao.userhome

import com.quanetia.xindao.entity.article.MultiContentBean
import app.state.SettingsManager

private class DeleteMoodSuccess(
    private val bean: MultiContentBean,
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        onDeleteMood(p1)
    }

    fun onDeleteMood(data: Any?) {
        SettingsManager.contentDeleted().post(bean)
    }
}
