package com.quanetia.xindao.feature.base.loading

import com.quanetia.loading.EmptyConfig
import com.quanetia.loading.LoadingConfig
import com.quanetia.xindao.route.router.ForbiddenWords

/**
 * Description   : loading接口（loading状态改变、展示空页面）<br/>
 */
class LoadingBean<T>(
    success: ((T?) -> Unit)? = null,
    error: ((Int, String) -> Unit)? = null,
    /**
     * 加载状态是null则不更改loading状态
     * 默认就是创建个对象，避免空指针
     */
    val showLoading: LoadingConfig? = LoadingConfig(),
    /**
     * 加载成功但数据为空时展示空页面并配置其属性
     */
    val showEmpty: EmptyConfig? = null,
    showErrorMsg: Boolean = true,
    errorMsgWhitelist: List<Int>? = null,
    delay: Long? = null,
    onFinish: ((Int, String, Any) -> Unit)? = null,
    onRequestId: ((String) -> Unit)? = null,
) : ForbiddenWords<T>(success, error, showErrorMsg, errorMsgWhitelist, delay, onFinish, onRequestId)
