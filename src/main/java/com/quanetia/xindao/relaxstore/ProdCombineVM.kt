/*
 * A view model that pages a combined store product list from the course service, chosen by a
 * category value, and keeps the loaded items in step with purchases and egg updates. All fetches
 * go through requestList, which an atomic flag limits to one request at a time. The first page is
 * fetched with no cursor, and later pages use the last loaded item as the cursor. The update
 * methods find an item in the list value and change it inside list.modify. Read markers for new
 * items are stored as one comma-joined string under a single sticky key.
 */
package com.quanetia.xindao.relaxstore

import state.ChatRouter
import collections.firstIndexedMatch
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.loading.EmptyConfig
import com.quanetia.storage.putIfSticky
import com.quanetia.storage.putSticky
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.course.MultiStoreProdBean
import com.quanetia.xindao.entity.course.RelaxStoreProdBean
import com.quanetia.xindao.entity.egg.UserEggDetailBean
import com.quanetia.xindao.entity.recharge.BuyProdResult
import com.quanetia.xindao.feature.http.courseServiceView
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import com.quanetia.xindao.route.router.IFurnitureRouter
import com.quanetia.xindao.route.util.reportEvent
import java.util.concurrent.atomic.AtomicBoolean

class ProdCombineVM : ListLoadMoreVM<MultiStoreProdBean>() {

    override fun initData(showLoading: Boolean) {
        requestList(showLoading, null)
    }

    /**
     * 当前页面分类：-2、-1 或其他分类
     */
    var category: Int = -2

    /**
     * getAndSet makes any call made while a request is running return at once, and onFinish clears
     * the flag after both success and error. The request type comes from category: -2 maps to 2,
     * -1 maps to 1, and any other value maps to 3.
     */
    private fun requestList(showLoading: Boolean, last: MultiStoreProdBean? = null) {
        if (netLock.getAndSet(true)) {
            return
        }
        val type = when (category) {
            -2 -> 2
            -1 -> 1
            else -> 3
        }
        launchRequest(
            {
                // When last is null, all three cursor fields are null, which asks for the first
                // page, and loadMore is told it is not appending.
                val productAggType = last?.productAggType
                val createTime = last?.createTime
                val contentId: String? = last?.getContentId()
                courseServiceView.getCombineList(type, productAggType, createTime, contentId)
            },
            success = { loadMore(it, last != null) },
            error = { _, _ ->
                onLoadFail()
            },
            showDialog = showLoading,
            empty = EmptyConfig(emptyRes = R.drawable.ic_empty_box, emptyText = emptyStr),
            onFinish = { _, _, _ ->
                netLock.set(false)
            }
        )
    }

    private val emptyStr: String
        get() = when (category) {
            -1 -> "还没有体验记录呢"
            else -> "空空如也"
        }

    private val netLock = AtomicBoolean()

    /**
     * Result 13101 is only passed to onError, with no toast. Result 0 updates the course in
     * ChatRouter, refreshes the router found at the recharge path and reports an event. Any other
     * result shows a toast and passes the result on, or -1 when it is null. A failed request
     * passes its code with a null result.
     */
    fun buyCourse(course: RelaxStoreProdBean, onError: ((result: Int, BuyProdResult?) -> Unit)? = null) {
        val courseId = course.courseId
        if (courseId.isNullOrEmpty()) {
            ToastUtils.show("课程缺少ID信息")
            return
        }
        launchRequest({
            courseServiceView.buyCourse(courseId)
        }, {
            // 此处判断code：0、13101、其他
            when (it?.result) {
                13101 -> {
                    onError?.invoke(13101, it)
                }

                0 -> {
                    ChatRouter.get().updateCourse(course.changeToCourse())
                    val routerPath = "/recharge/router"
                    val router = if (routerPath.isEmpty()) {
                        null
                    } else {
                        ARouter.getInstance().build(routerPath).navigation() as IFurnitureRouter
                    }
                    router!!.refresh()
                    reportEvent("JYBLD0002")
                }

                else -> {
                    ToastUtils.show("购买失败:${it?.result}")
                    onError?.invoke(it?.result ?: -1, it)
                }
            }
        }, { code, _ ->
            onError?.invoke(code, null)
        })
    }

    /**
     * 刷新当前对应的egg的状态
     */
    fun updateEggInfo(bean: UserEggDetailBean?) {
        bean ?: return
        // Only the first item whose userEgg id matches is used, and its userEgg is changed in
        // place. A null bean, a missing list or no match ends the call without changes.
        val target = list.value?.find { it.userEgg?.userEggId == bean.userEggId } ?: return
        list.modify {
            target.userEgg?.presentTarget = bean.presentTarget
            target.userEgg?.chatUrl = bean.chatUrl
        }
    }

    /**
     * 刷新当前对应的egg的额度
     */
    fun updateEggQuota(bean: UserEggDetailBean?) {
        bean ?: return
        val (targetIndex, targetItem) = list.value
            ?.firstIndexedMatch {
                it.getUserEggId() == bean.userEggId
            }
            ?: return
        // The matched item is replaced by a copy with new quota values rather than changed in
        // place. For example, a match at index 3 is removed and its copy is added back at index 3,
        // so the order stays the same. A null userEgg stays null in the copy.
        list.modify {
            removeAt(targetIndex)
            targetItem.copy(
                userEgg = targetItem.userEgg?.copy(
                    totalQuota = bean.totalQuota,
                    quota = bean.quota
                )
            ).let {
                add(targetIndex, it)
            }
        }
    }

    /**
     * 标记已购
     */
    fun markBought(courseId: String?) {
        // In category -1 the list is simply fetched again. In other categories the matching item's
        // bought field is set to 1 first, and then the first page is requested.
        if (category == -1) {
            initData(false)
            return
        }
        if (courseId == null) return
        val item = list.value
            ?.find {
                it.product?.courseId == courseId
            }
            ?: return
        list.modify {
            item.product?.bought = 1
        }
        //刷新
        initData(false)
    }

    /**
     * 标记为已读
     */
    fun saveNewReadId(prod: MultiStoreProdBean): Boolean {
        // Returns true only when the item is new (isNew equals 1) and its read id is not stored
        // yet. The id is then appended and the whole list is written back, with a null id stored
        // as an empty string.
        val words: List<String> by lazy { readList() }
        if (prod.isNew() != 1) return false
        if (words.contains(prod.getReadId())) {
            return false
        }
        val contentId = prod.getReadId()
        ArrayList(words).apply { add(contentId ?: "") }
            .let {
                return if (it.isNotEmpty()) {
                    putIfSticky("relaxstore@prodNew", it.joinToString(","))
                    true
                } else {
                    false
                }
            }
    }

    fun readList(): List<String> {
        val prodNewDb = putSticky(key = "relaxstore@prodNew", "")
        // An empty stored value gives an empty list, whereas splitting it would give a list
        // holding one empty string.
        return if (prodNewDb.isEmpty())
            emptyList()
        else
            prodNewDb.split(",")
    }

    override fun reload() {
        // While hasMore is true, the last loaded item is sent as the cursor for the next page.
        // Otherwise the load-more state is set to END and no request is made.
        if (hasMore) {
            requestList(false, list.value?.lastOrNull())
        } else {
            loadMoreState.update(LoadState.END)
        }
    }

    /**
     * 分类为 -1 时重新请求列表
     */
    fun reloadIfEmpty(bean: UserEggDetailBean?) {
        bean ?: return
        // The bean only has to be non-null and its content is not used; the first page is
        // requested again only in category -1.
        if (category == -1) {
            requestList(false, null)
        }
    }
}
