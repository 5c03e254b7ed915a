/*
 * Loads a paged list of letters, either from a mailbox or from a conversation with one user, and
 * inserts a single article placeholder into type 1 pages. setParams chooses the mailbox type, the
 * user, the page size and the stamp type, and must run before initData, because loadList reads
 * those fields when it sends the first request. reload and checkLoadMore then fetch later pages,
 * using the last item's letter id as the cursor. For type 1, each response passes through
 * buildPageResult, where the articleAdd flag allows only one placeholder per refresh. deleteLetter
 * and removeLetter edit the shared list in place.
 */
package com.quanetia.xindao.letter.viewmodel

import com.quanetia.xindao.feature.http.letterServiceView
import app.cachekeys.PostcardKeys
import collections.firstIndexedMatch
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.loading.EmptyConfig
import com.quanetia.storage.putAppValue
import com.quanetia.util.DateTimeUtils
import com.quanetia.xindao.entity.PageResult
import com.quanetia.xindao.entity.letter.LetterDetail
import com.quanetia.xindao.entity.letter.LetterPageInfo
import com.quanetia.xindao.entity.letter.LetterPager
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import com.quanetia.xindao.letter.R
import com.quanetia.xindao.route.util.getTimeProvider2
import com.quanetia.xindao.route.util.getUserInfo
import com.quanetia.xindao.route.util.logEvent
import java.util.concurrent.atomic.AtomicBoolean

class LetterListVM : ListLoadMoreVM<LetterPageInfo>() {

    /**
     * Starts at -1, so every index that checkLoadMore receives differs from it until something
     * else sets it.
     */
    val pageIdx = Store<Int>(-1)
    val backPressed = BaseLiveEvent<Boolean>()
    val scrollTo = BaseLiveEvent<Int>()

    var totalLetter = 0

    /**
     * Becomes true once the placeholder has been inserted during the current refresh, and loadList
     * clears it whenever it requests a first page.
     */
    private val articleAdd = AtomicBoolean()

    private var userid: String = getUserInfo()?.id ?: ""
    private var letterType: Int = 3
    private var type: Int = 1
    private var emptyStr: String = "还没有收到过信件呢，尝试给岛友写一封信吧"

    private var pageSize = 10

    override fun initData(showLoading: Boolean) {
        loadList(null)
    }

    /**
     * When hasMore is set, this requests the page after the last item's letter id; otherwise it
     * marks loading as ended without sending a request.
     */
    override fun reload() {
        if (hasMore) {
            loadList(list.value.lastOrNull()?.letter?.id)
        } else {
            loadMoreState.value = LoadState.END
        }
    }

    private fun buildPageResult(pager: LetterPager?): PageResult<LetterPageInfo> {
        // 在信件列表中按投递时间插入一条文章占位项，每次刷新最多插入一次
        val page = pager ?: LetterPager(0, arrayListOf(), 0)
        if (articleAdd.get()) {
            return page
        }

        // firstTime is the value putAppValue returns for this key, given the current server time.
        // While nextEveningMillis of that value is not yet earlier than the server time, no
        // placeholder is added and articleAdd stays false.
        val firstTime = putAppValue(PostcardKeys.uGetFirstTime, getTimeProvider2().serverTime)
        if (DateTimeUtils.nextEveningMillis(firstTime) >= getTimeProvider2().serverTime) {
            return page
        }

        if (page.list == null) {
            page.list = arrayListOf()
        }
        if (page.list.isNullOrEmpty()) {
            articleAdd.set(true)
            (page.list as? ArrayList<LetterPageInfo>)?.add(
                LetterPageInfo(
                    0, LetterDetail(
                        id = "article000", type = -1
                    ), 1
                )
            )
        } else {
            // Finds the first item delivered before firstTime. For example, with delivery times
            // 300, 200 and 100 and a firstTime of 250, the match is index 1, so the placeholder
            // goes between 300 and 200.
            val matched = page.list?.firstIndexedMatch {

                (it.letter.deliveryTime ?: 0L) < firstTime
            }
            if (matched != null) {

                articleAdd.set(true)
                (page.list as? ArrayList<LetterPageInfo>)?.add(
                    matched.first, LetterPageInfo(
                        0, LetterDetail(
                            id = "article000", type = -1
                        ), 1
                    )
                )
            } else if (page.hasMore != 1) {
                // No item on this page is older than firstTime and the server reports no further
                // page (hasMore is not 1), so the placeholder goes last. If more pages remain,
                // nothing is added here and the next page is checked instead.
                articleAdd.set(true)
                (page.list as? ArrayList<LetterPageInfo>)?.add(
                    LetterPageInfo(
                        0, LetterDetail(
                            id = "article000", type = -1
                        ), 1
                    )
                )
            }
        }
        return page
    }

    private fun loadList(lastId: String?) {
        // Type 4 reads the thread with userid through getNextLetterList. Every other type reads
        // mailbox type with the stamps filter, and only type 1 adds the placeholder and scrolls
        // back to the top.
        if (type != 4) {
            if (lastId == null) {
                articleAdd.set(false)
            }

            launchRequest({
                letterServiceView.getLetterList(
                    mailbox = type,
                    timeStamp = lastId,
                    perPageCount = pageSize,
                    stamps = letterType
                )
            }, success = {
                if (type == 1) {
                    val pageInfo = buildPageResult(it)
                    // A non-null lastId tells loadMore that this is a follow-up page rather than a
                    // fresh first page.
                    loadMore(pageInfo, lastId != null)
                    if (lastId == null) { //第一次定位到第一页
                        scrollTo.value = 0
                    }
                } else {
                    loadMore(it, lastId != null)
                }
                totalLetter = it?.totalLetter ?: 0
            }, empty = EmptyConfig(
                R.drawable.mdr_letter_ic_empty_holder_light, emptyStr
            ))
        } else {
            launchRequest({
                letterServiceView.getNextLetterList(
                    withUserId = userid,
                    timeStamp = lastId,
                    perPageCount = pageSize
                )
            }, success = {
                loadMore(it, lastId != null)
                totalLetter = it?.totalLetter ?: 0
            }, empty = EmptyConfig(
                R.drawable.mdr_letter_ic_empty_holder_light, emptyStr
            ))
        }
    }

    fun deleteLetter(id: String) {
        launchRequest({
            letterServiceView.deleteLetter(id = id)
        }, success = {
            // 删除成功
            list.modify {
                // 删除 List 中相等的引用
                remove(find { data -> data.letter.id == id })
            }
            logEvent("SXLB0005")
        })
    }

    fun setParams(tp: Int = 1, uuid: String? = null, pSize: Int = 10, letterType: Int = 3) {
        this.type = tp
        this.emptyStr = when (tp) {
            2 -> "还没有写过信呢，尝试给岛友写一封信吧"
            3 -> "还没有收到过信件呢，尝试给岛友写一封信吧"
            4 -> "还没有写过信呢，尝试给岛友写一封信吧"
            else -> "还没有收到过信件呢，尝试给岛友写一封信吧"
        }
        // A null uuid keeps the current userid, which is the signed-in user's id or an empty
        // string.
        uuid?.let { userid ->
            this.userid = userid
        }
        this.pageSize = pSize
        this.letterType = letterType
    }

    fun getLetterAt(index: Int): LetterDetail? = list.value.getOrNull(index)?.letter

    fun triggerBackPressed() {
        backPressed.value = true
    }

    /**
     * Starts paging once the index passes the point five items from the end. With 10 items, index
     * 6 reloads and index 5 does not; with 3 items the threshold is clamped to 0, so any index
     * above 0 reloads.
     */
    fun checkLoadMore(index: Int) {
        val size = list.value?.size ?: 0
        var checkPosition = size
        if (hasMore) {
            checkPosition = size - 5
            if (index > checkPosition.coerceAtLeast(0)) {
                reload()
            }
        }
        if (index != pageIdx.value) {
            logEvent("XJXQ0002")
        }
    }

    fun removeLetter(letterId: String?) {
        // Removes only the first matching item, and only from the local list without a server
        // call; when nothing matches, modify is never called.
        list.value?.firstOrNull { it.letter.id == letterId }?.let { letter ->
            list.modify {
                remove(letter)
            }
        }
    }

    fun isEmpty(): Boolean = list.value.isNullOrEmpty()
}
