package com.quanetia.xindao.route.event

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.xindao.entity.article.ArticleBean

/** An article whose collect state the user changed. */
object ArticleEvents {

    val collectChanged = BaseLiveEvent<ArticleBean>()

    fun postCollectChange(info: ArticleBean) = collectChanged.postEvent(info)
}
