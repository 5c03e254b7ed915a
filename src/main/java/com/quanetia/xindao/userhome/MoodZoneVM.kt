/*
 * Loads a user's content feed page by page from moodServiceView and puts a date header item (type
 * -101) before the first entry of each new day. It also keeps the shown list in step with
 * deletions, refreshed moods, updated posts and replaced items. setUserAndType must run before
 * initData or reload, because getList returns at once without a user. Paging uses the last shown
 * item's contentId and type as the cursor. buildPageWithDates carries the last shown date into the
 * next page, so a day split across pages gets only one header.
 */
package com.quanetia.xindao.userhome

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.quanetia.cookielib.livedata.notifyChange
import com.quanetia.loading.EmptyConfig
import com.quanetia.loading.LoadingState
import com.quanetia.loading.LoadingStatus
import com.quanetia.util.DateTimeUtils
import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.PageResult
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.entity.island.PostsDetailBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import com.quanetia.xindao.feature.http.moodServiceView
import com.quanetia.xindao.feature.http.tpIslandServiceView
import com.quanetia.xindao.feature.http.travelServiceView
import events.ContentEvents

class MoodZoneVM : ListLoadMoreVM<MultiContentBean>() {
    private var user: String? = null
    /**
     * Read by getList for the request and to pick the empty-state text; 2 chooses a different text
     * from the default 1.
     */
    private var category: Int = 1

    override fun initData(showLoading: Boolean) {
        getList(null, null, showLoading)
    }

    override fun reload() {
        // The next page starts after the last shown item, using its contentId and type as the
        // cursor; with no more pages only END is emitted.
        if (hasMore) {
            val last = list.value?.lastOrNull()
            getList(last?.contentId, last?.type, false)
        } else {
            loadMoreState.emit(LoadState.END)
        }
    }

    private fun getList(id: String? = null, type: Int? = null, showLoading: Boolean = false) {
        val user = this.user ?: return
        launchRequest({
            moodServiceView.userHomeMessageList(category, user, id, type)
        }, {
            // A non-null id means this is a load-more page, which is appended rather than
            // replacing the list.
            val publishDate = buildPageWithDates(it, id != null)
            loadMore(publishDate, id != null)
        }, { code, msg ->
            val span: CharSequence? = when (code) {
                // Only codes 11008 and 11010 produce custom empty-state text. For 11010 the second
                // line is built as a span so it alone is drawn in grey.
                11008 -> "你已被拉黑Ta，无法看到Ta的心事"
                11010 -> SpannableStringBuilder().apply {
                    append("你已拉黑Ta，无法看到Ta的心事")
                    append('\n')
                    val start = length
                    append("可以在“我-设置-黑名单”中解除拉黑")
                    setSpan(
                        ForegroundColorSpan(0xFF666666L.toInt()), start, length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                else -> null
            }
            // Any other error code leaves span null and falls back to the generic failure state.
            if (span.isNullOrEmpty()) {
                onLoadFail()
            } else {
                loadingState.emit(
                    LoadingState(
                        LoadingStatus.EMPTY,
                        emptyConfig = EmptyConfig(R.drawable.ic_loading_fail, span)
                    )
                )
            }
        }, showLoading,
            empty = EmptyConfig(emptyText = if (category == 2) "TA悄悄把心事藏起来了~" else "Ta还没有在共鸣海发布内容呢"),
            errorMsgWhitelist = listOf(11008)
        )
    }

    private fun buildPageWithDates(
        data: PageResp<MultiContentBean>?, loadMore: Boolean
    ): PageResult<MultiContentBean>? {
        // An empty or null page is passed through unchanged, so no headers are built for it.
        if (data?.list.isNullOrEmpty()) {
            return data
        }
        var lastDay: Long? = null
        // On load more, start from the date of the last shown item so the first new entry gets no
        // header if it is on the same day.
        if (loadMore && !list.value.isNullOrEmpty()) {
            lastDay = list.value?.lastOrNull()?.publishDate
        }
        val newList = arrayListOf<MultiContentBean>()
        // Example: last shown item is 03-05 and the new page holds 03-05, 03-05, 03-04. The result
        // is entry, entry, header(03-04), entry.
        data?.list?.forEach { bean ->
            if (isDateChanged(lastDay, bean)) {
                // date header item shown before the first entry of each day
                newList += MultiContentBean(
                    type = -101,
                    publishDate = bean.publishDate
                )
                lastDay = bean.publishDate
            }
            newList += bean
        }
        // The rebuilt page keeps the server's nextHasMore flag but carries the list with headers
        // added.
        return PageResp(0, data?.nextHasMore, newList)
    }

    private fun isDateChanged(
        date: Long?, bean: MultiContentBean
    ): Boolean {
        // A null date means nothing came before, so the first entry always gets a header.
        return if (date == null) {
            true
        } else {
            // Days are compared by formatted month and day only.
            DateTimeUtils.formatTimestamp(date, "MM-dd") != DateTimeUtils.formatTimestamp(
                bean.publishDate, "MM-dd"
            )
        }
    }

    fun setUserAndType(uuid: String?, category: Int) {
        this.user = uuid
        this.category = category
    }

    fun deleteContent(bean: MultiContentBean?) {
        if (bean == null) {
            return
        }
        if (bean.isEmpty()) {
            return
        }
        // Type picks the service: 5 goes to the travel service, 3 to the island post service and 1
        // to the mood service. Other types send no request.
        if (bean.type == 5) {
            launchRequest({
                travelServiceView.deleteTravel(bean.contentId!!)
            }, {
                // On success an event is posted and the list itself is not changed here.
                ContentEvents.deleted().post(bean)
            }, showDialog = false)
        } else if (bean.type == 3) {
            launchRequest({
                tpIslandServiceView.deletePost(bean.contentId!!)
            }, {
                ContentEvents.deleted().post(bean)
            }, showDialog = false)
        } else if (bean.type == 1) {
            launchRequest({
                moodServiceView.deleteMessage(bean.contentId!!)
            }, {
                ContentEvents.deleted().post(bean)
            }, showDialog = false)
        }
    }


    fun refreshItem(id: String?) {
        if (id == null) {
            return
        }
        if (list.value.isNullOrEmpty()) {
            return
        }
        // Only the first type-1 item with a matching id is refreshed. Its message is set on the
        // same object when the reply arrives, and notifyChange then re-publishes the list.
        list.value!!.forEach { bean ->
            if (bean.type == 1 && id == bean.contentId) {

                launchRequest(
                    {
                        moodServiceView.getMood(id)
                    }, { mood ->
                        bean.message = mood
                        list.notifyChange()
                    }, showDialog = false
                )
                return
            }
        }
    }

    fun updatePosts(post: PostsDetailBean) {
        if (list.value.isNullOrEmpty()) {
            return
        }
        // Same first-match rule as refreshItem, but the posts are updated right away without a
        // request.
        list.value!!.forEach { bean ->
            if (bean.type == 3 && post.id == bean.contentId) {
                bean.posts = post
                list.notifyChange()
                return
            }
        }
    }

    fun replaceContent(content: MultiContentBean) {
        if (list.value.isNullOrEmpty()) {
            return
        }
        if (content.type == 5 && !content.contentId.isNullOrEmpty()) {
            // Only type-5 items with a non-empty id are replaced. The index is looked up again
            // inside modify and nothing changes if the item is gone.
            val before = list.value!!.firstOrNull {
                it.type == 5 && it.contentId == content.contentId
            }
            before?.let { old ->
                list.modify {
                    val index = it.indexOf(old)
                    if (index >= 0) {
                        it[index] = content
                    }
                }
            }
        }
    }

    fun removeContent(target: MultiContentBean?) {
        if (target == null) {
            return
        }
        // Matches on both type and contentId, and only the first match is removed.
        val before = list.value?.firstOrNull { it.type == target.type && it.contentId == target.contentId }
        before?.let { old ->
            list.modify { it.remove(old) }
        }
    }
}
