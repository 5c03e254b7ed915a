/*
 * Base fragment that inflates layoutId, keeps the root view in mRootView from onViewCreated until
 * onDestroyView, and then runs initRootView and initData on that view from onActivityCreated. The
 * state bundle given to onCreate is held and passed to onSavedStateRestored when the host
 * activity's lifecycle reports onCreate, through a one-shot observer registered in onAttach.
 * onCleanup runs from onDestroy, and also from onPause when the activity is missing or finishing.
 * Page tracking starts in onResume and ends in onPause.
 */
package com.quanetia.xindao.feature.base.ui.frag

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.quanetia.cookielib.provideViewModel
import com.quanetia.ui.ViewClickBinder
import com.quanetia.xindao.feature.base.analyse.AnalyseElement
import com.quanetia.xindao.feature.base.ui.KodeinViewElement

/**
 * 基类 - Fragment
 */
abstract class BaseFrag : CoreFrag(), KodeinViewElement, AnalyseElement {

    // 页面的统计 id
    override val pageId: Int
        get() = -1

    abstract val layoutId: Int

    var mRootView: View? = null
        private set

    private var attachCalled = false
    private var createSavedState: Bundle? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(layoutId, container, false)
    }

    open fun onViewCreatedHook(view: View, savedInstanceState: Bundle?) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRootView = view
        onViewCreatedHook(view, savedInstanceState)
    }

    // Called from onActivityCreated with the root view
    open fun initRootView(view: View, savedInstanceState: Bundle?) {
    }

    open fun initData(view: View, savedInstanceState: Bundle?) {}

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Relies on onViewCreated having stored the view; initRootView always runs before
        // initData, and both get the same view and state.
        initRootView(mRootView!!, savedInstanceState)
        initData(mRootView!!, savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The observer removes itself after its first onCreate callback, so onSavedStateRestored
        // fires once for each attach.
        requireActivity().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                onSavedStateRestored(createSavedState)
                owner.lifecycle.removeObserver(this)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Held for the activity lifecycle observer, which passes it to onSavedStateRestored.
        createSavedState = savedInstanceState
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        onCleanup()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // mRootView is null from here until the next onViewCreated, so the destroyed view
        // hierarchy is not kept.
        mRootView = null
    }

    override fun onPause() {
        super.onPause()
        // A null activity makes run return null, and null != false is true, so a missing activity
        // counts as finishing; isFinishing false gives false and skips cleanup.
        val isActFinishing = activity?.run { isFinishing } != false
        if (isActFinishing) {
            onCleanup()
        }
        // Called on every pause, which pairs it with the trackPageStart call in onResume.
        trackPageEnd()
    }

    override fun onResume() {
        super.onResume()
        trackPageStart()
    }

    /**
     * Called once the host activity is created, with the state passed to [onCreate].
     */
    open fun onSavedStateRestored(savedState: Bundle?) {}

    /**
     * Called when the Fragment is being destroyed, or paused while its activity is missing or finishing.
     */
    open fun onCleanup() {}

    /**
     * Prefers the parent fragment when it is a KodeinViewElement; otherwise the host activity is
     * cast to KodeinViewElement.
     */
    override val parentElement: KodeinViewElement
        get() = if (parentFragment is KodeinViewElement) requireParentFragment() as KodeinViewElement
        else activity as KodeinViewElement

    val hostActivity: FragmentActivity
        /**
         * JvmName gives this getter a separate JVM name; it returns the same requireActivity()
         * result as rootActivity.
         */
        @JvmName("currentHostActivity") get() = rootActivity

    override val rootActivity: FragmentActivity
        get() = requireActivity()

    override fun <T : ViewModel> getViewModel(clazz: Class<T>): T {
        return provideViewModel(clazz)
    }

    /**
     * dismiss软键盘
     */
    open fun hideKeyboard() {
        ViewClickBinder.hideKeyboard(activity)
    }

    // 接口请求 id
    override val requestId: String? get() = null
    // 内容信息
    override val contentInfo: Pair<Int, String>? get() = null
    // 已曝光的 event 记录
    override val exposedSet: MutableSet<String> by lazy { hashSetOf() }
}
