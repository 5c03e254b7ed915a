/*
 * Loads paged challenge entries for one category into the load-more list base. initData restarts
 * at page 1, and reload fetches the page after lastPage. An atomic flag keeps requests from
 * overlapping, and category sets the request type and id.
 */
package com.quanetia.xindao.dailychallenge.note

import com.quanetia.xindao.feature.http.challengeServiceView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.quanetia.loading.EmptyConfig
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.entity.challenge.ChallengeSubDetail
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import java.util.concurrent.atomic.AtomicBoolean

class NoteSubPagesVM : ListLoadMoreVM<ChallengeSubDetail>() {

    /**
     * Set only in the success callback, so after a failed page, reload asks for the same page
     * again.
     */
    private var lastPage = 1

    private val emptyStr by lazy {
        SpannableString("还没有参加过打卡挑战呢").apply {
            setSpan(
                ForegroundColorSpan(-0x535354),
                0,
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * 分类ID
     */
    var category = ""

    /**
     * Set by loadPage and cleared in onFinish, so calls made while a request runs are dropped, not
     * queued.
     */
    private val netLock = AtomicBoolean()

    private fun loadPage(showLoading: Boolean, page: Int = 1) {
        // skip while a request is already running
        if (netLock.getAndSet(true)) return
        // Example: "-1" gives type 1 and "-2" gives type 2. "7" gives type 3 with "7" sent as the
        // id, and the default empty string also falls to type 3.
        val type = when (category) {
            "-1" -> 1
            "-2" -> 2
            else -> 3
        }
        val categoryId = if (type == 3) {
            category
        } else {
            null
        }
        val emptyConfig = EmptyConfig(R.drawable.ic_empty_box, emptyStr)
        launchRequest({ challengeServiceView.getChallengeList(type, categoryId, page) }, {
            lastPage = page
            loadMore(it, page > 1)
        }, {_, _ -> onLoadFail()}, showLoading,
            empty = emptyConfig,
            onFinish = { _, _, _ -> netLock.set(false) })
    }

    override fun initData(showLoading: Boolean) {
        lastPage = 1
        loadPage(showLoading)
    }

    /**
     * Category "-1" always reloads; elsewhere it reloads only when noteId matches an item in the
     * loaded list.
     */
    fun refreshIfNoteListed(noteId: String?) {
        if (category == "-1") {
            initData(false)
            return
        }
        noteId ?: return
        list.value?.find { it.id == noteId } ?: return
        initData(false)
    }

    override fun reload() {
        if (hasMore) {
            loadPage(false, lastPage + 1)
        } else {
            loadMoreState.value = LoadState.END
        }
    }
}
