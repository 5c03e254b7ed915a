/*
 * Wraps the article reward request as a callable action that returns the response, which may be
 * null.
 */
package com.quanetia.xindao.postcard

import com.quanetia.xindao.feature.http.articleServiceView
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.article.ArticleBean
import app.api.HttpServiceManager

class GetArticleAction {
    suspend operator fun HttpServiceManager.invoke(): ResponseEntity<ArticleBean>? = articleServiceView.getArticleReward()
}
