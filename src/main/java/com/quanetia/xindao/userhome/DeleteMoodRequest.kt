/*
 * Sends a delete-message request to the mood service; a null contentId throws before any request
 * is made.
 */
package com.quanetia.xindao.userhome

import com.quanetia.xindao.feature.http.moodServiceView
import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.article.MultiContentBean

private suspend fun HttpServiceManager.deleteMoodRequest(bean: MultiContentBean): ResponseEntity<Any> {
    return moodServiceView.deleteMessage(bean.contentId!!)
}
