package com.quanetia.xindao.route.path

import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.article.ArticleBean
import com.quanetia.xindao.route.util.contextOf

/** The same object under the names the article and message pages use. */
typealias ArticleDetailRouter = ArticleRouter
typealias ArticlePath = ArticleRouter

/**
 * An article's detail (/article/detail: its id under "extras_arg", the whole bean as JSON under
 * "extras_data"), a topic island's detail (/topic_island/detail, its id under "extras_arg") and an
 * island's hot comments (/topic_island/hot_content, the island's id and name). Owners are
 * activities, fragments or view elements.
 */
object ArticleRouter {
    const val detailPath = "/article/detail"
    const val islandPath = "/topic_island/detail"
    const val hotContentPath = "/topic_island/hot_content"

    fun openArticle(owner: Any?, article: ArticleBean?) {
        if (article?.id.isNullOrEmpty()) return
        ARouter.getInstance().build(detailPath)
            .withString("extras_arg", article?.id)
            .withString("extras_data", GsonHelper.toJson(article))
            .navigation(contextOf(owner))
    }

    fun open(owner: Any?, article: ArticleBean?) = openArticle(owner, article)
    fun openDetail(owner: Any?, article: ArticleBean?) = openArticle(owner, article)
    fun navigate(owner: Any?, article: ArticleBean?) = openArticle(owner, article)

    fun openIsland(owner: Any?, islandId: String?) {
        if (islandId.isNullOrEmpty()) return
        ARouter.getInstance().build(islandPath).withString("extras_arg", islandId).navigation(contextOf(owner))
    }

    fun open(owner: Any?, islandId: String?) = openIsland(owner, islandId)

    fun navigate(owner: Any?, islandId: String?, islandName: String?) {
        ARouter.getInstance().build(hotContentPath)
            .withString("extras_arg", islandId)
            .withString("extras_data", islandName)
            .navigation(contextOf(owner))
    }
}

/** A topic island's detail, under the name the discover pages use. */
object IslandRouter {
    fun openIsland(owner: Any?, islandId: String?) = ArticleRouter.openIsland(owner, islandId)
}
