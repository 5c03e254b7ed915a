package com.quanetia.xindao.course

import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.loading.EmptyConfig
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.course.CourseDetailBean
import com.quanetia.xindao.entity.recharge.BuyProdResult
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import com.quanetia.xindao.route.router.IFurnitureRouter
import com.quanetia.xindao.route.util.logEvent
import state.ChatRouter
import java.util.concurrent.atomic.AtomicBoolean
import com.quanetia.xindao.feature.http.courseServiceView

class CourseListVM : ListLoadMoreVM<CourseDetailBean>() {

    var category: Int = -2
//        类型 -2表示在学,-1表示看过，其余表示分类categoryId

    private var lastPage = 1
    private val netLock = AtomicBoolean()

    private fun loadPage(showLoading: Boolean, page: Int) {
        when {
            // Only one request runs at a time; a call made while one is in flight is dropped, not
            // queued, and onFinally releases the lock.
            netLock.getAndSet(true) -> return
        }
        // Category -2 maps to type 2, -1 to type 1, and any other value to type 3 with the
        // category sent as catId; for example, category 7 sends type 3 with catId 7.
        var type = 2
        if (category != -2) {
            type = if (category == -1) 1 else 3
        }
        val catId = if (type == 3) category else null

        val emptyConfig = EmptyConfig(R.drawable.ic_empty_box, emptyStr())
        request({
            courseServiceView.getCourseList(type, catId, page)
        }, { resp ->
            lastPage = page
            loadMore(resp, page > 1)
        },
            { _, _ -> onLoadFail() },
            toast = showLoading,
            emptyConfig = emptyConfig,
            onFinally = { _, _, _ -> netLock.set(false) }
        )
    }

    override fun initData(showLoading: Boolean) {
        lastPage = 1
        loadPage(showLoading, 1)
    }

    fun markBought(courseId: String?) {
        if(category == -1){
            initData(false)
            return
        }
        courseId ?: return
        val item = list.value?.find { it.id == courseId } ?: return
        list.modify {
            item.bought = 1
        }
        initData(false)
    }

    override fun reload() {
        if (hasMore) {
            loadPage(false, lastPage + 1)
        } else {
            loadMoreState.post(LoadState.END)
        }
    }

    private fun emptyStr() =
        if (category == -1) {
            "还没有学习的纪录呢"
        } else {
            "空空如也"
        }

    fun buyCourse(course: CourseDetailBean, onError: ((Int, BuyProdResult?) -> Unit)? = null) {
        request({ courseServiceView.buyCourse(course.id) }, { result ->
            if (result?.result == 13101) {
                onError?.invoke(13101,result)
                return@request
            }
            if (result?.result != 0) {
                ToastUtils.toastError("购买失败:${result?.result?:"null"}")
                onError?.invoke(result?.result ?: -1, result)
                return@request
            }
            ChatRouter.get().onCourseBought(course)
            val router = if ("/recharge/router".isEmpty()) null
                else ARouter.getInstance().build("/recharge/router").navigation() as IFurnitureRouter
            router!!.show()
            logEvent("KCXQ0001")
        }, { code, _ ->
            onError?.invoke(code, null)
        }
        )
    }
}
