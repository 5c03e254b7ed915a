/*
 * Success callback for deleting a post: whatever result it receives, it posts the bean to
 * SettingsManager's contentDeleted channel.
 */
package com.quanetia.xindao.userhome

import com.quanetia.xindao.entity.article.MultiContentBean
import app.state.SettingsManager

private class DeleteContentSuccess(
    private val bean: MultiContentBean,
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        onDeleteContent(p1)
    }

    fun onDeleteContent(data: Any?) {
        SettingsManager.contentDeleted().post(bean)
    }
}
