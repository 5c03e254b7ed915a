/*
 * Backs a paged store product list. Both initData and reload go through requestList, which maps
 * category to a query type and passes responses to the inherited loadMore and onLoadFail paging
 * logic. An AtomicBoolean keeps at most one list request running at a time, and the request's
 * finish callback releases it. Purchases go through buyCourse, while markBought flags the bought
 * item locally and then refetches. Product ids already seen as new are stored under one storage
 * key as a comma-joined string.
 */
package com.quanetia.xindao.relaxstore

import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.loading.EmptyConfig
import com.quanetia.storage.putIfSticky
import com.quanetia.storage.putSticky
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.course.RelaxStoreProdBean
import com.quanetia.xindao.entity.recharge.BuyProdResult
import com.quanetia.xindao.feature.http.courseServiceView
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import com.quanetia.xindao.route.router.IFurnitureRouter
import com.quanetia.xindao.route.util.logEvent
import app.state.ChatRouter
import java.util.concurrent.atomic.AtomicBoolean

class ProdListVM : ListLoadMoreVM<RelaxStoreProdBean>() {

    /**
     * 课程分类：-2为默认，-1为已体验，其他值按分类请求
     */
    var category: Int = -2

    /**
     * Set while a list request is in flight and cleared only in requestList's onFinish callback.
     */
    private val netLock = AtomicBoolean()

    private val emptyStr: String
        get() = if (category == -1) {
            "还没有体验记录呢"
        } else {
            "空空如也"
        }

    /**
     * 加载商品列表
     * @param showLoading 是否展示加载框
     * @param lastId 分页的最后一个id，重新加载时为`null`
     */
    private fun requestList(showLoading: Boolean, lastId: String? = null) {
        // getAndSet returns the previous value, so a call made while another request is running is
        // dropped, not queued.
        if (netLock.getAndSet(true)) {
            return
        }
        // Example: category -2 sends type 2 with a null courseType, while category 7 sends type 3
        // with courseType 7.
        val type = when (category) {
            -2 -> 2
            -1 -> 1
            else -> 3
        }
        val courseType = category.takeIf { type == 3 }
        // emptyStr is read when this call is made, so the empty-state message follows the current
        // category. lastId != null tells loadMore that this is a follow-up page.
        launchRequest(
            request = { courseServiceView.getProdList(type, courseType, lastId) },
            success = { // PageResp<RelaxStoreProdBean>?
                loadMore(it, lastId != null)
            },
            error = { _, _ ->
                onLoadFail()
            },
            showDialog = showLoading,
            empty = EmptyConfig(R.drawable.ic_empty_box, emptyStr),
            onFinish = { _, _, _ ->
                netLock.set(false)
            }
        )
    }

    fun buyCourse(
        course: RelaxStoreProdBean,
        onError: ((Int, BuyProdResult?) -> Unit)? = null
    ) {
        val courseId = course.courseId
        if (courseId.isNullOrEmpty()) {
            ToastUtils.showToast("课程缺少ID信息")
            return
        }
        launchRequest(
            request = { courseServiceView.buyCourse(courseId) },
            success = {
                when (it?.result) {
                    // This code goes only to onError, without the toast shown for other failure
                    // codes.
                    13101 -> {
                        onError?.invoke(13101, it)
                    }
                    // On success the course is sent through the chat presenter, then the router is
                    // opened, then the event is logged, in that order.
                    0 -> {
                        ChatRouter.getChatPresenter().sendCourse(course.changeToCourse())
                        val router = if ("/recharge/router".isEmpty()) {
                            null
                        } else {
                            ARouter.getInstance().build("/recharge/router").navigation() as IFurnitureRouter
                        }
                        router!!.open()
                        logEvent("JYBLD0002")
                    }
                    else -> {
                        // A null result shows in the toast as null and reaches onError as -1.
                        ToastUtils.showToast("购买失败:${it?.result}")
                        onError?.invoke(it?.result ?: -1, it)
                    }
                }
            },
            error = { code, _ ->
                onError?.invoke(code, null)
            }
        )
    }

    /**
     * In the trial-history category (-1) the list is refetched whatever courseId is. In other
     * categories a null id or one not in the list does nothing.
     */
    fun markBought(courseId: String?) {
        if (category == -1) {
            // 重新加载数据
            initData(false)
            return
        }
        if (courseId == null) {
            return
        }
        val course = list.value?.find { it.courseId == courseId } ?: return
        // The item is flagged in place before the full reload, which starts from the first page
        // because initData passes no cursor.
        list.modify {
            course.bought = 1
        }
        initData(false)
    }

    /**
     * 加载已查看的新商品
     */
    fun loadNewIds(): List<String> {
        // An empty stored string yields an empty list instead of a list holding one empty id.
        val old = "relaxstore@prodNew".putSticky("")
        return if (old.isEmpty()) emptyList() else old.split(",")
    }

    /**
     * @return true为第一次查看
     */
    fun recordNew(prod: RelaxStoreProdBean): Boolean {
        // lazy defers the storage read until the condition needs it, so products whose isNew is
        // not 1 never read storage.
        val readList by lazy { loadNewIds() }
        if (prod.isNew == 1 && !readList.contains(prod.id)) {
            val newIds = ArrayList(readList).apply {
                add(prod.id)
            }
            // Joins the ids with commas; for example, stored ids a,b plus id c writes a,b,c.
            val insertPlace = newIds.takeIf { it.isNotEmpty() }?.reduce { acc, s ->
                "${acc},$s"
            } ?: return false

            "relaxstore@prodNew" putIfSticky insertPlace
            return true
        }
        return false
    }

    override fun reload() {
        if (!hasMore) {
            loadMoreState.update(LoadState.END)
            return
        }
        // The last loaded item's id is the paging cursor. With an empty list it is null, and the
        // request starts from the first page.
        val id = list.value?.lastOrNull()?.id
        requestList(false, id)
    }

    override fun initData(showLoading: Boolean) {
        requestList(showLoading)
    }
}
