/*
 * Pages through moods posted for a course, optionally narrowed to a lesson, into ListLoadMoreVM's
 * list. Nothing loads until updateIds sets a non-empty courseId. initData fetches the first page,
 * reload fetches the next one using the last item's id as the cursor, and prependMood shows a new
 * mood at the top without waiting for the server.
 */
package com.quanetia.xindao.course

import com.quanetia.loading.EmptyConfig
import com.quanetia.loading.LoadingConfig
import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import com.quanetia.xindao.general.R
import java.util.concurrent.atomic.AtomicInteger

/**
 * 课程推荐列表 ViewModel：按课程和课时分页加载发布的心情。
 */
class CourseRecVM : ListLoadMoreVM<MoodBean>() {

    var courseId: String? = null
        private set
    var lessonId: String? = null
        private set

    /**
     * Holds the hash of the courseId whose request is in flight, and 0 when none is.
     */
    private val netLock = AtomicInteger()

    fun updateIds(cId: String?, lId: String?) {
        courseId = cId
        lessonId = lId
        initData(true)
    }

    /**
     * An empty or null list gets a one-item page through loadMore. Otherwise the mood is put first
     * only when no item has the same id, so repeats are ignored.
     */
    fun prependMood(mood: MoodBean) {
        val currentList = this@CourseRecVM.list.value
        if (currentList.isNullOrEmpty()) {
            loadMore(
                PageResp(0, 0, mutableListOf(mood)),
                false
            )
        } else if (this@CourseRecVM.list.value?.firstOrNull { it.id == mood.id } == null) {
            this@CourseRecVM.list.modify {
                add(0, mood)
            }
        }
    }

    override fun initData(showLoading: Boolean) {
        loadRecommend(showDialog = showLoading)
    }

    override fun reload() {
        val last = this@CourseRecVM.list.value?.lastOrNull()
        // Once hasMore is false, no request is sent and the footer is switched to END.
        if (hasMore) {
            loadRecommend(id = last?.id)
        } else {
            loadMoreState.on(LoadState.END)
        }
    }

    private fun loadRecommend(id: String? = null, showDialog: Boolean = false) {
        val cId = courseId.orEmpty()
        // A second call for the same course returns here until onFinish resets the lock to 0. A
        // call for a different course has another hash and still starts.
        if (cId.isEmpty() || netLock.get() == cId.hashCode()) return
        netLock.set(cId.hashCode())
        // The success handler passes whether a cursor id was given, which separates the first page
        // from later ones.
        launchRequest(
            request = { courseService.getDiaryList(courseId.orEmpty(), lessonId, id) },
            success = { loadMore(it, id != null) },
            loading = LoadingConfig(),
            empty = EmptyConfig(
                emptyRes = R.drawable.ic_empty_box,
                emptyText = "暂时没有岛友发布学习感受\n来做第一个分享者吧"
            ),
            error = { _, _ -> onLoadFail() },
            onFinish = { _, _, _ -> netLock.set(0) },
            onRequestId = { requestId = it },
            showDialog = showDialog
        )
    }
}
