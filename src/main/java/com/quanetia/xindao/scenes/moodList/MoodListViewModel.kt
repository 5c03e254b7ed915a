/*
 * Pages a mood list in both directions around an anchor id and publishes each page through
 * LiveData for the screen. firstList, nextList and preList all go through getList, which turns a
 * direction into a repository page type and updates the shared nextHasMore and preHasMore flags
 * that later calls check. Deletes and edits go to the repository, then report back through
 * deleteSuccess and refreshList.
 */
package com.quanetia.xindao.scenes.moodList

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.quanetia.util.ToastUtil
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import com.quanetia.xindao.entity.mood.MoodListItemBean
import com.quanetia.xindao.scenes.ScenesRepository
import com.quanetia.xindao.scenes.viewmodel.ListViewModel

class MoodListViewModel(
    private val r: ScenesRepository
) : ListViewModel(r) {

    val listData = MutableLiveData<MoodListVMBean>()
    val deleteSuccess = MutableLiveData<MoodListItemBean>()

    // 编辑心情成功后通知刷新列表
    val refreshList = MutableLiveData<Boolean>()

    // 是否还有下一页,上一页
    private var nextHasMore = true
    private var preHasMore = true

    /**
     * Linear scan that returns the first position whose id matches, or null if none does; for
     * example, an id held by the third item gives 2.
     */
    private fun getIndex(id: String, list: List<MoodListItemBean>): Int? {
        list.forEachIndexed { index, bean ->
            if (bean.id == id) {
                return index
            }
        }
        return null
    }

    /**
     * @param type 0:首次加载, 1:下一页, -1:上一页
     */
    private fun getList(type: Int, id: String, showDialog: Boolean = false) {
        // 1:当前页, 2:下一页, 3:上一页
        var pageType = 1
        var nextFlag = false
        var preFlag = false
        // -1 maps to page type 3 and updates only preHasMore, 1 maps to page type 2 and updates
        // only nextHasMore, and any other value loads the current page and updates both flags.
        when (type) {
            -1 -> {
                preFlag = true
                pageType = 3
            }
            1 -> {
                nextFlag = true
                pageType = 2
            }
            else -> {
                preFlag = true
                nextFlag = true
            }
        }
        launchOnlyResult(
            request = { r.getList(pageType, id) },
            onSuccess = {
                it?.run {
                    if (nextFlag) {
                        nextHasMore = next()
                    }
                    if (preFlag) {
                        preHasMore = pre()
                    }
                    val isFirst = type == 0
                    // The anchor's index is only worked out on the first load, so the screen can
                    // position itself on the requested item.
                    val firstIndex = if (isFirst) {
                        list?.run {
                            getIndex(id, this)
                        }
                    } else {
                        null
                    }
                    // The load state follows nextHasMore even for previous-page loads.
                    val loadType = if (nextHasMore) LoadState.COMPLETE else LoadState.END
                    // The first argument tells observers whether this page goes before the
                    // existing items.
                    listData.value = MoodListVMBean(type == -1, list, firstIndex, loadType)
                }
            },
            onFailed = { _, _ ->
                listData.value = MoodListVMBean(type == -1, null, null, LoadState.FAIL)
            },
            showLoadingDialog = showDialog
        )
    }

    fun deleteMood(bean: MoodListItemBean) {
        launchOnlyResult(
            request = { r.delete(bean.id) },
            onSuccess = {
                deleteSuccess.value = bean
            }
        )
    }

    /**
     * Edits the caller's list in place: the first item with a matching id is replaced by freshly
     * fetched detail, and only one request is made because of the early return.
     */
    fun editSuccess(id: String?, data: MutableList<MoodListItemBean>) {
        id?.run {
            data.forEach {
                if (TextUtils.equals(this, it.id)) {
                    launchOnlyResult(
                        request = { r.getMood(this) },
                        onSuccess = { moodDetail ->
                            moodDetail?.run {
                                // The index is looked up again when the result arrives, so an item
                                // removed in the meantime is skipped.
                                val index = data.indexOf(it)
                                if (index != -1) {
                                    data.removeAt(index)
                                    data.add(index, moodDetail)
                                    refreshList.value = true
                                }
                            }

                        },
                        showLoadingDialog = false
                    )
                    return@editSuccess
                }
            }
        }
    }

    fun firstList(id: String, showDialog: Boolean = true) {
        getList(0, id, showDialog)
    }

    /**
     * Returns false with a toast when there is no next page, and also returns false on an empty
     * list; otherwise it loads the page after the last item's id.
     */
    fun nextList(d: List<MoodListItemBean>): Boolean {
        if (!nextHasMore) {
            ToastUtil.show("已经到底啦")
            return false
        }
        d.lastOrNull()?.id?.run {
            getList(1, this, false)
            return true
        }
        return false
    }

    /**
     * @return 是否发起了请求
     */
    fun preList(d: List<MoodListItemBean>): Boolean {
        // An empty list returns false; without an earlier page, the current page is reloaded
        // around the first item with no dialog.
        d.firstOrNull()?.id?.run {
            if (!preHasMore) {
                // 没有上一页时重新加载当前页
                firstList(this, false)
            } else {
                getList(-1, this, false)
            }
            return true
        }
        return false
    }
}
