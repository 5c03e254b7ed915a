/*
 * A bottom dialog that shows the alarm layout and caches findViewById results in a map keyed by
 * resource id. The cache is emptied when the view is destroyed.
 */
package com.quanetia.xindao.dailychallenge.alarm

import android.view.View
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.feature.base.ui.dialog.BaseBottomDialog

/**
 * Des: 闹钟设置提示弹框
 */
class AlarmDialogFragment : BaseBottomDialog() {

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * A hit returns the cached view. On a miss it looks the view up in the current view tree. A
     * null result (no view yet, or the id is absent) is not cached, so later calls try again.
     */
    fun findCachedView(resId: Int): View? {
        var view = viewCache[resId]
        if (view == null) {
            view = getView()?.findViewById(resId)
            if (view != null) {
                viewCache[resId] = view
            }
        }
        return view
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Clearing here stops a recreated view tree from getting views that belong to the destroyed
     * one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }


    override val layoutId: Int
        get() = R.layout.mdr_dailychallenge_dialog_alarm
}
