/*
 * Suspend function object that calls likeArticle on the given manager's service and returns its
 * response, which may be null.
 */
package com.quanetia.xindao.mood

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.feature.http.articleServiceView

internal class LikeContentCoroutine(private val bean: MultiContentBean, private val like: Boolean) :
    suspend (HttpServiceManager) -> ResponseEntity<Any>? {
    override suspend fun invoke(manager: HttpServiceManager): ResponseEntity<Any>? {
        // Sends 1 when like is true, otherwise 2; a null contentId throws here before any request
        // is made.
        return manager.articleServiceView.likeArticle(bean.contentId!!, if (like) 1 else 2)
    }
}
