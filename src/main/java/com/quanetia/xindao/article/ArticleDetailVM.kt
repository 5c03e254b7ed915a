/*
 * Holds the state of one article's detail screen in observable Stores and runs its actions through
 * BaseViewModel's request, changing articleInfo in place when a call succeeds. initData must run
 * first: it records articleId, which like and collect read, and it loads articleInfo, which
 * followAuthor and the follow-event listener read. A subscription made at construction copies
 * follow-state changes onto the loaded author.
 */
package com.quanetia.xindao.article

import com.quanetia.xindao.feature.http.articleServiceView
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.livedata.bindEvent
import com.quanetia.util.ToastUtil
import com.quanetia.xindao.entity.article.ArticleBean
import com.quanetia.xindao.entity.user.UserInfoBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.event.ArticleEvents
import com.quanetia.xindao.route.event.FollowEvents

/**
 * Description: 文章详情viewModel
 *
 */
class ArticleDetailVM : BaseViewModel() {

    // 文章信息
    val articleInfo = Store<ArticleBean>()

    // 文章id
    val articleId = Store<String>()

    /**
     * Starts as true, so bullet comments show until changed, and is read only through the
     * barrageVisible function.
     */
    private val barrageVisible = Store(true)

    /** Whether a video article's bullet comments show over it. */
    fun barrageVisible(): Store<Boolean> = barrageVisible

    /** The loaded article holds a video. */
    val isVideoArticle: Boolean
        get() = articleInfo.value?.hasVideo == 1

    init {
        // 关注状态变更时同步作者的关注信息
        articleInfo.bindEvent(FollowEvents.followChange()) { map, store ->
            val author = store.value?.author
            // Follow events from other users are ignored, as is any event that arrives before the
            // article has loaded.
            if (author != null && map.containsKey(author.id)) {
                map[author.id]?.let { followable ->
                    store.modify {
                        it?.author?.followed = followable.followed
                        it?.author?.beFollowed = followable.beFollowed
                    }
                }
            }
        }
    }

    /**
     * Sets articleId before the request, so like and collect can work even if loading the detail
     * fails.
     */
    fun initData(id: String) {
        articleId.update(id)
        request({
            articleServiceView.getArticleDetail(id)
        }, {
            articleInfo.update(it)
        })
    }

    /**
     * 点赞/取消点赞
     * @param type 0-取消点赞 1-点赞
     */
    fun like(type: Int) {
        val articleId = articleId.value
        // Does nothing if initData has not run or the id is empty.
        if (articleId.isNullOrEmpty()) return
        request({
            articleServiceView.likeArticle(articleId, type)
        }, {
            articleInfo.modify {
                // 0-取消点赞 1-已点赞
                it?.likeChange = type == 1
                val nowLikeNum = it?.likeCounter ?: 0
                // Example: a like on 5 gives 6; an unlike on 0 gives -1, which is clamped to 0.
                it?.likeCounter = if (type == 1) nowLikeNum + 1 else (nowLikeNum - 1).coerceAtLeast(0)
                it?.liked = type
            }
        })
    }

    /**
     * 收藏
     * @param type 0-取消收藏 1-收藏
     */
    fun collect(type: Int) {
        val articleId = articleId.value
        if (articleId.isNullOrEmpty()) return
        request({
            articleServiceView.collectArticle(articleId, type)
        }, {
            // Which message is shown depends on the type.
            if (type == 1) ToastUtil.show("\u5df2\u4e3a\u4f60\u6536\u85cf\u5fc3\u9605\u5185\u5bb9") else ToastUtil.show("\u6536\u85cf\u5df2\u53d6\u6d88")
            // 通知收藏变更
            val info = articleInfo.value
            // The change is posted only for an article with an id, and before the local flags
            // change.
            if (info?.id != null) {
                ArticleEvents.postCollectChange(info)
            }
            articleInfo.modify {
                // 0-取消收藏 1-已收藏
                it?.collectChange = type == 1
                it?.collected = type
            }

        })
    }

    /**
     * 作者关注/取关
     * @param followType 关注类型
     */
    fun followAuthor(followType: Int) {
        val author = articleInfo.value?.author
        val userId = author?.id
        // Does nothing if no article or author is loaded, or if the author id is null or empty.
        if (author == null || userId.isNullOrEmpty()) return
        request({
            followService.followUser(followType, author.id!!)
        }, { resp ->
            if (resp != null) {
                FollowEvents.followChange().emit(
                    mapOf(
                        (author.uuid ?: "") to UserInfoBean(
                            uuid = author.uuid,
                            followed = resp.followed,
                            beFollowed = resp.beFollowed
                        )
                    )
                )
            }
        })
    }
}
