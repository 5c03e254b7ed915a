/*
 * Shows a medal tip dialog on the top screen whenever its chat message listener forwards a medal
 * event. The listener is registered when the provider is created and unregistered whenever an
 * activity is destroyed or the status event observed on a created activity fires. showMedalTip
 * checks the top activity, waits until it is resumed, then replaces or trims the tracked dialogs
 * before showing a new one. showingDialog is shared by showMedalTip and the dismiss callback.
 */
package com.quanetia.xindao.medal

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.observe
import com.quanetia.util.json.toJson
import com.quanetia.xindao.entity.ActProvider
import com.quanetia.xindao.entity.chat.MedalEventBody
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.im.chat.ImConfigHolder
import com.quanetia.xindao.route.InitProvider
import com.quanetia.xindao.route.util.getAppKodein
import app.state.AppState
import org.kodein.di.instance
import timber.log.Timber
import java.lang.ref.WeakReference

@Route(path = "/medal/init")
class MedalInitProvider : InitProvider() {

    private val actProvider: ActProvider by getAppKodein().instance(tag = "top_act_provider")

    private val msgListener: MedalMessageListener by lazy { MedalMessageListener(this) }

    /**
     * Each entry pairs a tag (dialog class name, "_", event id) with a weak reference to its
     * dialog. Entries are added when a dialog is shown and removed on dismiss or replacement.
     */
    private val showingDialog = ArrayList<Pair<String, WeakReference<BaseDialogFragment>>>()

    override fun onCreate() {
        super.onCreate()
        ImConfigHolder.addMsgListener(msgListener)

    }

    override fun onActivityCreated(activity: FragmentActivity) {
        super.onActivityCreated(activity)
        activity.observe(AppState.getStatusEvent()) {
            ImConfigHolder.removeMsgListener(msgListener)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        super.onActivityDestroyed(activity)
        ImConfigHolder.removeMsgListener(msgListener)
    }

    internal fun showMedalTip(body: MedalEventBody): Boolean {
        // Returns false when there is no top activity or it is not a FragmentActivity, and
        // onNewMessage passes that result on.
        val activity = actProvider.activity?.get() as? FragmentActivity ?: return false
        val clsName = activity.componentName.className
        // Only screens whose class name ends with one of these three suffixes qualify; for example
        // "x.HomeMainAct" passes, while any other activity returns false.
        if (!clsName.endsWith(".HomeMainAct")
            && !clsName.endsWith(".MedalMainAct")
            && !clsName.endsWith(".CharacterDetailAct")
        ) {
            return false
        }
        Timber.i("showMedalInfo-- " + activity)
        // The dialog work is deferred until the activity is resumed, but the method returns true
        // right away.
        activity.lifecycleScope.launchWhenResumed {
            val tagWithId = MedalTipDialog::class.java.name + "_" + body.id
            // Exceptions while cleaning up old dialogs are swallowed so the new dialog is still
            // shown.
            try {
                val currentShowing = showingDialog.firstOrNull { it.first == tagWithId }
                // For the same event id, the old entry is dropped. On a BaseActivity its dismiss
                // listener is removed; otherwise the old dialog is dismissed.
                if (currentShowing != null) {
                    showingDialog.remove(currentShowing)
                    (activity as? BaseActivity)?.run {
                        removeDismissListener(currentShowing.second.get())
                    } ?: currentShowing.second.get()?.dismissAllowingStateLoss()
                }else if (showingDialog.size > 1) {
                    showingDialog.lastOrNull()?.let { last ->
                        (activity as? BaseActivity)?.run {
                            removeDismissListener(last.second.get())
                        } ?: last.second.get()?.dismissAllowingStateLoss()
                        showingDialog.remove(last)
                    }
                }
            } catch (e: Exception) {
            }

            val extras = Bundle().apply {
                // The whole event is passed to the dialog as JSON under "extras_arg".
                putString("extras_arg", body.toJson())
            }
            val dialog = MedalTipDialog().apply {
                arguments = extras
                addDismissListener { removeDialogOnDismiss(tagWithId, it) }
            }
            showingDialog.add(Pair(tagWithId, WeakReference(dialog)))
            // Because lastTime is added to the fragment tag, two events with the same id but
            // different times get distinct tags.
            dialog.showFromActivity(activity, "${tagWithId}_${body.lastTime}")
        }
        return true
    }

    private fun removeDialogOnDismiss(tagWithId: String, dialog: DialogInterface) {
        showingDialog.firstOrNull { it.first == tagWithId }?.let { showingDialog.remove(it) }
    }
}
