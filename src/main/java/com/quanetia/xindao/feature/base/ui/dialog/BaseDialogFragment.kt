/*
 * Base for dialog fragments that inflate the layout named by layoutId, give the window a
 * transparent background and then run a fixed chain of hooks. Each view creation runs
 * onViewAttached, then initView, then initData, and onViewReady follows in onActivityCreated. A
 * dialog is shown either through a BaseActivity host or through the fragment manager, and only
 * when the guards allow it. Dismiss listeners are held without duplicates, called on each dismiss
 * and dropped in onDestroy, while a single cancel listener is forwarded on cancel.
 */
package com.quanetia.xindao.feature.base.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.cookielib.viewModelOf
import com.quanetia.xindao.feature.base.analyse.AnalyseElement
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.general.R

abstract class BaseDialogFragment : BaseDialog(), KodeinViewElement, AnalyseElement {

    override val pageId: Int get() = -1

    override val requestId: String? get() = null

    /**
     * Resolved on each read: the parent fragment if it is a KodeinViewElement, otherwise the
     * activity. That cast fails if the activity is missing or is not a KodeinViewElement.
     */
    override val parentElement: KodeinViewElement
        get() = if (parentFragment is KodeinViewElement) requireParentFragment() as KodeinViewElement else activity as KodeinViewElement

    override val contentInfo: Pair<Int, String>? = null

    private val exSet by lazy { HashSet<String>() }

    override val exposedSet: Set<String> get() = exSet

    /**
     * Set in onViewCreated, which runs before onActivityCreated reads it for onViewReady; reading
     * it earlier throws.
     */
    protected lateinit var mRootView: View

    private val dismissListeners by lazy { ArrayList<DialogInterface.OnDismissListener>() }

    private var mDlgFraCancelListener: DialogInterface.OnCancelListener? = null

    abstract val layoutId: Int

    /**
     * Cancelling first makes onCancel and the cancel listener run, and the removal then goes ahead
     * even if the state was already saved.
     */
    fun dismissDialog() {
        dialog?.cancel()
        dismissAllowingStateLoss()
    }

    /** Closes the dialog even after its state was saved; [from] (the dialog or a clicked view) is not needed. */
    fun dismissDialogSafely(from: Any? = null) = dismissDialog()

    /** Shows this dialog from [owner] (an activity, fragment, view element or fragment manager). */
    fun showFromActivity(owner: Any) = DialogUtils.show(this, owner)

    override fun <T : ViewModel> getViewModel(clazz: Class<T>): T = viewModelOf(clazz)

    /** The owner whose view models this dialog shares: its parent fragment, else its activity. */
    override fun viewModelOwner(): androidx.lifecycle.ViewModelStoreOwner = parentFragment ?: requireActivity()

    /**
     * Same value as rootActivity, but Java callers see this getter under the name
     * currentHostActivity.
     */
    val hostActivity: FragmentActivity
        @JvmName("currentHostActivity") get() = rootActivity

    override val rootActivity: FragmentActivity
        get() = requireActivity()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Makes the window background transparent, so the theme's window background is not drawn
        // behind the layout.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mRootView = view
        onViewAttached(view, savedInstanceState)
        initView(view, savedInstanceState)
        initData(view, savedInstanceState)
    }

    /** Binds the views once the layout is inflated, before [initData]. */
    open fun initView(view: View, savedInstanceState: Bundle?) {
    }

    open fun initData(view: View, savedInstanceState: Bundle?) {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onViewReady(mRootView, savedInstanceState)
    }

    open fun onViewAttached(view: View, savedInstanceState: Bundle?) {
    }

    open fun onViewReady(view: View, savedInstanceState: Bundle?) {
    }

    /**
     * A BaseActivity host shows the dialog itself. Any other activity must be past CREATED, that
     * is STARTED or RESUMED, or nothing is shown. The class-name tag means a second dialog of the
     * same class is refused.
     */
    open fun show(activity: FragmentActivity, tag: String = javaClass.name) {
        if (activity is BaseActivity) {
            activity.showDialog(this, tag = tag)
        } else if (activity.lifecycle.currentState > Lifecycle.State.CREATED) {
            show(activity.supportFragmentManager, tag)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(requireContext(), R.style.BaseMdrDialog)

    // Shows only while the manager is usable, this dialog is not added and no fragment holds the same tag
    override fun show(manager: FragmentManager, tag: String?) {
        // A null or empty tag skips the duplicate-tag check altogether.
        if (!manager.isStateSaved && !manager.isDestroyed && !isAdded && (tag.isNullOrEmpty() || manager.findFragmentByTag(tag) == null)) {
            super.show(manager, tag)
        }
    }

    /**
     * Uses the class name as the default tag, so a second instance of the same class is not shown
     * while the first is attached.
     */
    fun showByFM(manager: FragmentManager, tag: String = javaClass.name) {
        show(manager, tag)
    }

    fun addDismissListener(listener: DialogInterface.OnDismissListener) {
        // A listener already in the list is ignored, so each listener is called once per dismiss.
        if (!this.dismissListeners.contains(listener)) {
            this.dismissListeners.add(listener)
        }
    }

    fun removeDismissListener(listener: DialogInterface.OnDismissListener) {
        this.dismissListeners.remove(listener)
    }

    fun setCancelListener(listener: DialogInterface.OnCancelListener) {
        // Only one cancel listener is kept, and a new one replaces the old.
        mDlgFraCancelListener = listener
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        mDlgFraCancelListener?.onCancel(dialog)
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this point a later dismiss notifies no listener.
        dismissListeners.clear()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Listeners are called in the order they were added.
        for (listener in dismissListeners) {
            listener.onDismiss(dialog)
        }
    }


    companion object {
        /** Shows [dialog] over [activity]. */
        fun show(dialog: BaseDialogFragment, activity: FragmentActivity) = dialog.show(activity)
    }
}
