/*
 * Loads pages of bullet comments for one article through videoBarrage and passes each page to the
 * base class's loadMore, using the last loaded commentId as the cursor for the next page. On the
 * first page only, the optional barrageVO item is inserted among the first few entries. An
 * AtomicBoolean lets only one request run at a time and is released in onFinish. setArticleId has
 * to be called before initData or reload.
 */
package com.quanetia.xindao.video

import com.quanetia.xindao.entity.sail.EventBulletBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.http.articleServiceView
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import java.util.concurrent.atomic.AtomicBoolean

class ShortCmtVM : ListLoadMoreVM<EventBulletBean>() {

    private var articleId: String = ""

    private val requesting = AtomicBoolean(false)
    private fun loadCmt(lastId: String? = null) {
        // getAndSet returns true when a request is already running, so overlapping calls are
        // dropped instead of queued.
        if (requesting.getAndSet(true)) {
            return
        }
        val isPullUp = lastId != null
        launchRequest({
            articleServiceView.videoBarrage(articleId, lastId)
        }, {
            // 第一次请求
            if (lastId == null) {
                // 把 barrageVO 随机插入到列表前几条中
                it?.barrageVO?.let { myBulletBean ->
                    val insertCount: Int = kotlin.random.Random.nextInt(4)
                    // For example, with two items and nextInt(4) giving 3, the position is clamped
                    // to 2 and the item is appended at the end; a null list gives position 0.
                    val insertPosition = insertCount.coerceAtMost(it.list?.size ?: 0)
                    if (it.list == null) {
                        it.list = arrayListOf()
                    }
                    (it.list as? ArrayList<EventBulletBean>)?.add(insertPosition, myBulletBean)
                }
            }
            loadMore(it, isPullUp)
        }, onFinish = { _, _, _ ->
            requesting.set(false)
        })
    }

    override fun initData(showLoading: Boolean) {
        loadCmt()
    }

    fun checkLoadMore(lastItem: Int) {
        if (!hasMore) return
        val size = list.value?.size ?: return
        if (size == 0) return
        // With 20 items, reaching index 16 or later (16 > 15) starts the next page.
        if (lastItem > size - 5) {
            reload()
        }
    }

    override fun reload() {
        val lastId = list.value?.last()?.commentId
        if (hasMore) {
            loadCmt(lastId)
        } else {
            loadMoreState.update(LoadState.END)
        }
    }

    fun setArticleId(article: String) {
        this.articleId = article
    }

}
