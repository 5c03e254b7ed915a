/*
 * Holds the current scene number in a Store that starts at 0 and changes through setScene.
 */
package com.quanetia.xindao.home

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

class HomeSceneModel : BaseViewModel() {
    /**
     * 当前状态
     */
    val scene = Store(0)
    fun setScene(value: Int) {
        scene.update(value)
    }
}
