/*
 * Keeps the success page's container unlock flag in a Store that starts false.
 */
package com.quanetia.xindao.editor.success

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

/**
 * 发布成功页：容器是否已解锁
 */
class EditorSuccessVM : BaseViewModel() {

    val unlockFlag = Store(false)
}
