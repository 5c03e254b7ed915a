package com.quanetia.cookielib.arch.controller

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quanetia.cookielib.arch.view.ViewElement
import com.quanetia.cookielib.detach

/**
 * Controls one view inside a parent element. It is CREATED when made, RESUMED while attached to a
 * container, back to CREATED when detached and DESTROYED by [destroy].
 */
abstract class ViewController(
    private val parent: ViewElement?,
    val rootView: View,
    val controllerId: String = ""
) : ViewElement {

    private val registry = LifecycleRegistry(this)
    private val args = Bundle()
    private var initialized = false

    init {
        registry.currentState = Lifecycle.State.CREATED
    }

    override fun getLifecycle(): Lifecycle = registry

    fun getParent(): ViewElement? = parent

    override fun getArguments(): Bundle = args

    fun ownerContext(): Context? = rootView.context

    override val parentElement: ViewElement?
        get() = parent

    override val rootActivity: FragmentActivity
        get() = parent?.rootActivity ?: findActivity(rootView.context) as? FragmentActivity
        ?: throw IllegalStateException("$this is not in an activity")

    val hostActivity: FragmentActivity
        @JvmName("currentHostActivity") get() = rootActivity

    val activity: FragmentActivity
        get() = rootActivity

    /** The activity whose view models the controllers share with it. */
    val host: FragmentActivity
        get() = rootActivity

    // The forms under which the controllers read their view, context and arguments.

    val context: Context
        get() = rootView.context

    val root: View
        get() = rootView

    val hostContext: FragmentActivity
        get() = rootActivity

    fun hostContext(): Context = rootActivity

    @JvmName("rootViewOf")
    fun getRootView(): View = rootView

    /** True while attached (between [attachTo] and [detach]). */
    val isResumed: Boolean
        get() = registry.currentState == Lifecycle.State.RESUMED

    /** Makes the root view visible, through [onShown]. */
    open fun show() = onShown()

    open fun onShown() {
        rootView.visibility = View.VISIBLE
    }

    open fun hide() {
        rootView.visibility = View.GONE
    }
    fun getFragmentActivity(): FragmentActivity = rootActivity

    fun getAct(): FragmentActivity = rootActivity

    fun getViewModelOwner(): androidx.lifecycle.ViewModelStoreOwner = viewModelOwner()

    /** True from creation until destroyed, as a fragment is added. */
    val isAdded: Boolean
        get() = registry.currentState.isAtLeast(Lifecycle.State.CREATED)

    /** The nearest fragment up the parent chain; the activity when there is none. */
    val hostFragment: androidx.lifecycle.ViewModelStoreOwner
        get() = generateSequence(parent) { it.parentElement }
            .firstOrNull { it is androidx.fragment.app.Fragment } as? androidx.fragment.app.Fragment ?: rootActivity

    /** The owner whose view models this controller shares: [hostFragment]. */
    override fun viewModelOwner(): androidx.lifecycle.ViewModelStoreOwner = hostFragment

    /** The arguments as a property; setting copies the given ones in place of the old. */
    var arguments: Bundle
        @JvmName("argumentsBundle") get() = args
        @JvmName("replaceArguments") set(value) {
            if (value !== args) {
                args.clear()
                args.putAll(value)
            }
            onArgumentsSet()
        }

    /** Called after the arguments were set anew, for controllers that show them. */
    open fun onArgumentsSet() {}

    /** A controller shares its parent's view models. */
    override fun <T : ViewModel> getViewModel(clazz: Class<T>): T =
        parent?.getViewModel(clazz) ?: ViewModelProvider(rootActivity).get(clazz)

    /** Run once, on the first attach, in this order. */
    open fun init(context: Context) {}

    open fun initView() {}

    open fun bindClickListeners() {}

    open fun observeData() {}

    open fun initData() {}

    open fun onResumeView() {}

    open fun onPauseView() {}

    open fun onDestroyView() {}

    /** Puts the root view into [container] (moving it from any other parent) and resumes. */
    fun attachTo(container: ViewGroup) {
        if (registry.currentState == Lifecycle.State.DESTROYED) return
        if (rootView.parent !== container) {
            rootView.detach()
            container.addView(rootView)
        }
        if (!initialized) {
            initialized = true
            init(container.context)
            initView()
            bindClickListeners()
            observeData()
            initData()
        }
        if (registry.currentState != Lifecycle.State.RESUMED) {
            registry.currentState = Lifecycle.State.RESUMED
            onResumeView()
        }
    }

    /** [attachTo], with the root view put at [index] among the container's children. */
    fun addTo(container: ViewGroup, index: Int) {
        if (rootView.parent !== container) {
            rootView.detach()
            container.addView(rootView, index)
        }
        attachTo(container)
    }

    /** True while attached and resumed. */
    val isActive: Boolean
        get() = registry.currentState == Lifecycle.State.RESUMED

    /** Takes the root view out of its parent and pauses. */
    fun detach() {
        rootView.detach()
        if (registry.currentState == Lifecycle.State.RESUMED) {
            registry.currentState = Lifecycle.State.CREATED
            onPauseView()
        }
    }

    fun destroy() {
        if (registry.currentState == Lifecycle.State.DESTROYED) return
        detach()
        onDestroyView()
        registry.currentState = Lifecycle.State.DESTROYED
    }

    private fun findActivity(context: Context?): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> findActivity(context.baseContext)
        else -> null
    }
}
