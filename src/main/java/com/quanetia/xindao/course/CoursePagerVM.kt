package com.quanetia.xindao.course

import com.quanetia.cookielib.DeviceUtils
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.CategoryBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import java.util.concurrent.atomic.AtomicBoolean
import com.quanetia.xindao.feature.http.courseServiceView

class CoursePagerVM : BaseViewModel() {

    val categoryList = Store<List<CategoryBean>>()          // 分类列表
    val pageSelect = Store<Int>()
    // 请求进行中的标记，仅在请求失败时释放
    private val netLock by lazy { AtomicBoolean() }

    fun initData() {
        // Two fixed tabs are shown before the request returns, so the pager always has pages.
        if (categoryList.value.isNullOrEmpty()) {
            val items = mutableListOf<CategoryBean>()
            items.add(CategoryBean(-1, "我的"))
            items.add(CategoryBean(-2, if (DeviceUtils.isLatestMode()) "最新" else "推荐"))
            categoryList.update(items)
            if (pageSelect.value == null) {
                pageSelect.update(1)
            }
        }

        // Only the first call fetches; the lock is released only on error, so after a success
        // later calls never refetch.
        if (netLock.getAndSet(true)) return

        launch({ courseServiceView.getCategoryList() }, { list ->
            val items = mutableListOf<CategoryBean>()
            items.add(CategoryBean(-1, "我的"))
            items.add(CategoryBean(-2, if (DeviceUtils.isLatestMode()) "最新" else "推荐"))
            if (list != null) {
                items.addAll(list)
            }
            categoryList.update(items)

            // After loading, the selection is always reset to index 1.
            pageSelect.value?.let {
                if (it != 1) {
                    pageSelect.update(1)
                }
            } ?: run {
                pageSelect.update(1)
            }
        }, onError = { _, _, _ ->
            netLock.set(false)
        })
    }
}
