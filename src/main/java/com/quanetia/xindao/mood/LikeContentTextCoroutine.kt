/*
 * Suspend function object that calls likeMessage on the given manager's service and returns its
 * response, which may be null.
 */
package com.quanetia.xindao.mood

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.feature.http.moodServiceView

internal class LikeContentTextCoroutine(private val bean: MultiContentBean, private val like: Boolean) :
    suspend (HttpServiceManager) -> ResponseEntity<Any>? {
    override suspend fun invoke(manager: HttpServiceManager): ResponseEntity<Any>? {
        // Unlike the other like calls, this one passes the code as the string "1" or "2", and a
        // null contentId throws first.
        return manager.moodServiceView.likeMessage(bean.contentId!!, if (like) "1" else "2")
    }
}
