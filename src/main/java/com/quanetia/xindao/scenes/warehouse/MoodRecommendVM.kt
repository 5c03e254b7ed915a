package com.quanetia.xindao.scenes.warehouse

import com.quanetia.cookielib.livedata.ValueLiveData
import com.quanetia.xindao.entity.article.RecommendArticleListBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Holds the recommended-article response and fetches it through resonanceService, with at most one
 * request running at a time.
 */
internal class MoodRecommendVM : BaseViewModel() {

    val articleListLiveData = ValueLiveData<RecommendArticleListBean>()

    private val loadingFlag = AtomicBoolean()

    fun getRecommend() {
        // getAndSet claims the flag atomically. Any call made before onFinish clears it returns
        // without starting a second request.
        if (loadingFlag.getAndSet(true)) {
            return
        }

        launchRequest(
            request = { resonanceService.getRecommendArticles() },
            success = { articleListLiveData.update(it) },
            onFinish = { _, _, _ -> loadingFlag.set(false) }
        )
    }

    fun refreshIfEmpty() {
        // A null value or an empty article list both count as empty, so this refetches.
        if (articleListLiveData.value?.article.isNullOrEmpty()) {
            getRecommend()
        }
    }
}
