/*
 * Shows a series of guide popups, driven by a view element's lifecycle. On start, touchGuide
 * creates a controller for each type in allGuides that getSticky does not mark as done. After a
 * 600 ms delay it shows the first type that getAppValue does not mark as done. It skips that
 * attempt if canShowGuide fails, a BaseDialogFragment is open, or a guide is already showing. If
 * no guide ends up showing, onAllGuidesFinished runs.
 */
package com.quanetia.xindao.feature.base.ui.guide

import android.content.DialogInterface
import androidx.collection.ArrayMap
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.childFragmentManager
import com.quanetia.storage.getAppValue
import com.quanetia.storage.getSticky
import com.quanetia.util.SpUtils
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.views.guide.core.GuideController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 新手/功能引导弹窗
 */
abstract class BaseGuide constructor(private val ve: KodeinViewElement) : DefaultLifecycleObserver {

    /**
     * Cancelled in onDestroy, so a delayed attempt still waiting never runs after destroy.
     */
    private val coroutineScope by lazy { CoroutineScope(Dispatchers.Main + SupervisorJob()) }

    /**
     * Keyed by guide type; putNewBieGuide fills it and showGuide removes types already marked
     * done.
     */
    protected val guideControllers by lazy { ArrayMap<Int, GuideController>() }

    protected abstract val allGuides: IntArray

    protected abstract fun getGuideKey(type: Int): String

    protected abstract fun createGuide(type: Int, label: String): GuideController?

    protected abstract fun canShowGuide(): Boolean

    protected abstract fun onGuideShown(type: Int, label: String)

    protected abstract fun onAllGuidesFinished()

    /**
     * One shared listener, so each dialog dismissal triggers a fresh attempt with all types.
     */
    private val onDialogDismissListener by lazy {
        DialogInterface.OnDismissListener {
            touchGuide()
        }
    }

    /**
     * Returns this for chaining; guides only start once onStart fires.
     */
    fun attach() = apply {
        ve.lifecycle.addObserver(this@BaseGuide)
    }

    private fun touchGuide(type: Int = -100, touch: Boolean = false) {
        // -100 means every type in allGuides.
        if (type == -100) {
            allGuides.forEach {
                putNewBieGuide(it, false)
            }
        } else {
            putNewBieGuide(type, false)
        }
        coroutineScope.launch {
            delay(600L)
            if (!canShowGuide()) return@launch
            // Wait for an open dialog to be dismissed before showing a guide
            if (dismissDialogFragment()) return@launch
            if (isAnyGuideShowing()) return@launch
            withContext(Dispatchers.Main) {
                // The order of allGuides sets priority: the loop stops at the first guide that
                // shows.
                for (id1 in allGuides) {
                    if (showGuide(id1)) break
                }
                if (!isAnyGuideShowing()) {
                    onAllGuidesFinished()
                }
            }
        }
    }

    private fun showGuide(type: Int): Boolean {
        val key = getGuideKey(type)
        // A done type is dropped from the map, so isAnyGuideShowing stops counting it.
        if (getAppValue(key, false)) {
            guideControllers.remove(type)
            return false
        }
        guideControllers[type]?.let {
            it.show()
            onGuideShown(type, key)
            return true
        }
        return false
    }

    private fun putNewBieGuide(type: Int, touch: Boolean = true) {
        // Types outside allGuides are ignored, even when passed in explicitly.
        if (!allGuides.contains(type)) return
        val key = getGuideKey(type)
        if (getSticky(key, false)) return
        if (guideControllers[type] == null) {
            createGuide(type, key)?.let {
                guideControllers[type] = it
            }
        }
        // touchGuide passes false here, so the two methods don't call each other in a loop.
        if (touch) {
            touchGuide()
        }
    }

    /**
     * Returns true as soon as one added BaseDialogFragment is found and given the retry listener.
     */
    private fun dismissDialogFragment(): Boolean {
        ve.childFragmentManager.fragments.forEach {
            if (it is BaseDialogFragment) {
                if (it.isAdded) {
                    it.addDismissListener(onDialogDismissListener)
                    return true
                }
            }
        }
        return false
    }

    protected fun isAnyGuideShowing(): Boolean {
        if (guideControllers.isEmpty()) return false
        for (id in allGuides) {
            guideControllers[id]?.let {
                if (it.isShowing()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Marks the type as seen in SpUtils, writing only if it is not already true.
     */
    protected fun putAppValueSingle(type: Int) {
        val guideKey = getGuideKey(type)
        if (!SpUtils.get(guideKey, false)) {
            SpUtils.put(guideKey, true)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        touchGuide()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        ve.lifecycle.removeObserver(this)
        coroutineScope.cancel()
        guideControllers.clear()
    }
}
