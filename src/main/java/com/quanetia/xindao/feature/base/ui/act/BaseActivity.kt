/*
 * Gives activities a fixed start-up order and a queue of dialog fragments. onCreate sets the
 * layout, then runs initView, observeViewModel and initData; onResume reports the page start and
 * drains the queue, and onPause reports its end. Dialogs wait in pendingDialogs until the activity
 * is started and its state is not saved. With seqDialog, seqShowing holds the dialog on screen,
 * and its destruction brings up the next one.
 */
package com.quanetia.xindao.feature.base.ui.act

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quanetia.xindao.feature.base.analyse.AnalyseElement
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import org.kodein.di.DI
import org.kodein.di.android.closestDI

/**
 * 基类 - Activity：inflates [layoutId], then runs [initView] and [initData]; reports page
 * switches; shows dialogs once it is started (one after another when [seqDialog]).
 */
abstract class BaseActivity : AppCompatActivity(), KodeinViewElement, AnalyseElement {

    override val di: DI by closestDI()

    abstract val layoutId: Int

    // 页面的统计 id
    override val pageId: Int
        get() = -1

    override val requestId: String?
        get() = null

    override val contentInfo: Pair<Int, String>?
        get() = null

    override val exposedSet: MutableSet<String> by lazy { hashSetOf() }

    /** When true, dialogs passed to [showDialog] are shown one at a time. */
    open val seqDialog: Boolean
        get() = false

    /**
     * A first-in, first-out queue of dialogs with their tags; entries stay here while the activity
     * cannot show them.
     */
    private val pendingDialogs = ArrayList<Pair<DialogFragment, String>>()
    private var seqShowing: DialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        initView()
        observeViewModel()
        initData()
    }

    open fun initView() {}

    /** Binds the view models' data to the views, after [initView] and before [initData]. */
    open fun observeViewModel() {}

    open fun initData() {}

    override fun onResume() {
        super.onResume()
        trackPageStart()
        // Dialogs queued while the activity was paused or stopped are shown here.
        showPendingDialogs()
    }

    override fun onPause() {
        super.onPause()
        trackPageEnd()
    }

    /**
     * Shows [dialog] now if the activity is started, else once it resumes.
     */
    fun showDialog(dialog: DialogFragment, tag: String = dialog.javaClass.name) {
        pendingDialogs.add(dialog to tag)
        showPendingDialogs()
    }

    private fun showPendingDialogs() {
        // The loop stops on an empty queue, a finishing activity, saved state (showing then would
        // commit after state loss), a state below STARTED, or in seqDialog mode a dialog still up.
        // Without seqDialog every queued dialog shows in one pass.
        while (pendingDialogs.isNotEmpty() && !isFinishing && !supportFragmentManager.isStateSaved &&
            lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) && (!seqDialog || seqShowing == null)
        ) {
            val (dialog, tag) = pendingDialogs.removeAt(0)
            if (seqDialog) {
                seqShowing = dialog
                // The identity check lets only the dialog being tracked free the slot; freeing it
                // shows the next queued dialog at once.
                dialog.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_DESTROY && seqShowing === dialog) {
                        seqShowing = null
                        showPendingDialogs()
                    }
                })
            }
            dialog.show(supportFragmentManager, tag)
        }
    }

    override val parentElement: KodeinViewElement?
        get() = null

    val hostActivity: FragmentActivity
        @JvmName("currentHostActivity") get() = rootActivity

    override val rootActivity: FragmentActivity
        get() = this

    /**
     * Arguments are the extras of the intent that launched the activity.
     */
    override fun getArguments(): Bundle? = intent.extras

    override fun <T : ViewModel> getViewModel(clazz: Class<T>): T = ViewModelProvider(this).get(clazz)
}
