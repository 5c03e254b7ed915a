/*
 * Backs an article's comment section: a paged comment list, a separate first-page entry list, and
 * actions to post, delete and like comments or block a user. initData and reload both go through
 * getList, which pages by the id of the last comment and passes each page to the inherited
 * loadMore. postComment and likeComment update both lists in place so views stay in step without a
 * refetch. setArticleId must run before initData, since requests use the stored id, which starts
 * empty.
 */
package com.quanetia.xindao.article

import state.BulletManager
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.loading.EmptyConfig
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.article.ArticleCommentList
import com.quanetia.xindao.entity.mood.CommentBody
import com.quanetia.xindao.entity.postcard.PostcardComment
import com.quanetia.xindao.entity.sail.EventBulletBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import java.util.concurrent.atomic.AtomicBoolean
import com.quanetia.xindao.feature.http.articleServiceView
import com.quanetia.xindao.feature.http.letterServiceView

class CommentListVM : ListLoadMoreVM<PostcardComment>() {

    val commentEvent = BaseLiveEvent<PostcardComment>()

    val entryList = Store<MutableList<PostcardComment>>()

    /**
     * Pairs the tag the caller gave postComment with whether that post succeeded, so a caller can
     * tell its own result apart from others.
     */
    val commentResult = Store<Pair<String, Boolean>>()

    private var articleId = ""

    /**
     * Filled only when the response reports no next page, including a null response, which yields
     * an empty list.
     */
    val foldList = Store<List<PostcardComment>>()

    val showFoldList = Store(false)

    override fun initData(init: Boolean) {
        getList(articleId, null, init)
    }

    /**
     * A null lastId requests the first page; lastId != null tells loadMore this page follows
     * earlier ones.
     */
    private fun getList(id: String, lastId: String?, showLoading: Boolean) {
        launchRequest({ articleServiceView.getCommentList(id, lastId) }, { result: ArticleCommentList? ->
            if (result?.next() != true) {
                foldList.value = result?.foldList ?: emptyList()
            }
            loadMore(result, lastId != null)
        }, showDialog = showLoading, empty = EmptyConfig())
    }

    override fun reload() {
        if (hasMore) {
            // Pages from the id of the last item in the list. With no more pages or no usable id,
            // loading is marked ended and nothing is requested.
            val lastId = list.value?.lastOrNull()?.id
            if (!lastId.isNullOrEmpty()) {
                getList(articleId, lastId, false)
                return
            }
        }
        loadMoreState.value = LoadState.END
    }

    fun setArticleId(id: String) {
        articleId = id
    }

    fun initEntryList(id: String) {
        launchRequest({ articleServiceView.getCommentList(id) }, {
            entryList.update(it?.list?.toMutableList())
        })
    }

    fun postComment(
        tag: String,
        req: CommentBody,
        onSuccess: (comment: PostcardComment?) -> Unit
    ) {
        // getAndSet returns the old value, so a second post while one is in flight sends nothing;
        // onFinish clears the flag after success or error.
        if (commenting.getAndSet(true)) {
            return
        }
        launchRequest({ articleServiceView.postComment(req) }, { comment ->
            ToastUtils.showToast("发布成功")
            onSuccess(comment)
            comment?.let {
                commentEvent.value = comment
                // The comment is prepended to the paged list only once it has loaded; the safe
                // call leaves a null entry list untouched.
                if (list.value != null) {
                    list.modify {
                        add(0, comment)
                    }
                }
                entryList.modify {
                    this?.add(0, comment)
                }
            }
            // A value of 1 also hands the comment's id and content to BulletManager's store.
            if (comment?.bulletScreen == 1) {
                BulletManager.store.value = EventBulletBean(comment.id, comment.content, 1)
            }
            commentResult.value = tag to true
        }, error = { _, _ ->
            commentResult.value = tag to false
        }, showDialog = false, onFinish = { _, _, _ ->
            commenting.set(false)
        })
    }

    fun delComment(dCom: PostcardComment) {
        // With no id nothing is sent; on success the same object is removed from the paged list.
        dCom.id ?: return
        launchRequest({ articleServiceView.cancelComment(dCom.id!!) }, {
            ToastUtils.showToast("回应已删除")
            this.list.modify {
                remove(dCom)
            }
        })
    }

    fun likeComment(id: String?, type: Int) {
        id ?: return
        launchRequest({ articleServiceView.likeComment(id, type) }, {
            // The like is toggled in place, so each list is notified explicitly for observers to
            // see the change.
            entryList.value?.firstOrNull { f -> f.id == id }?.changeLike()
            entryList.notifyChanged()
            list.value?.let { value ->
                value.firstOrNull { f -> f.id == id }?.changeLike()
                list.notifyChanged()
            }
        })
    }


    private val commenting = AtomicBoolean(false)

    /**隐私设置*/
    fun addBlackList(uuid: String?) {
        // A null uuid is sent as an empty string.
        launchRequest({ letterServiceView.addToBlackList(1, uuid ?: "") }, {
            ToastUtils.showToast("已将Ta加入黑名单")
        }, showDialog = false)
    }
}
