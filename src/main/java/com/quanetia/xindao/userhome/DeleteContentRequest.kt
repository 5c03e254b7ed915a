/*
 * Sends a delete-post request for the bean's content id; a null contentId throws before any
 * request is made.
 */
package com.quanetia.xindao.userhome

import com.quanetia.xindao.feature.http.tpIslandServiceView
import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.article.MultiContentBean

private suspend fun HttpServiceManager.deleteContentRequest(bean: MultiContentBean): ResponseEntity<Any> {
    return tpIslandServiceView.deletePost(bean.contentId!!)
}
