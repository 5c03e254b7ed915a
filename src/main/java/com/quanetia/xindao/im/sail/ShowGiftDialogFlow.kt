/*
 * Waits for a delay, then shows the warm gift info dialog on the host activity if the screen's
 * lifecycle is still past CREATED. The delay and style come from shared Ref holders. They are read
 * when invoke runs, so earlier changes to them take effect.
 */
package com.quanetia.xindao.im.sail

import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.util.json.toJson
import com.quanetia.xindao.entity.gift.WarmGiftBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.ui.dialog.showDialog
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class ShowGiftDialogFlow(
    private val delayMs: Ref.LongRef,
    private val act: SailChatAct,
    private val gift: WarmGiftBean,
    private val style: Ref.IntRef
) {

    suspend operator fun invoke() {
        // A value of zero or less resumes at once without waiting.
        delay(delayMs.element)
        // Only show the dialog while the activity is still beyond CREATED
        if (act.lifecycle.currentState > Lifecycle.State.CREATED) {
            // Dialog creation and showing always run on the main dispatcher, whatever context
            // invoke is called from.
            withContext(Dispatchers.Main) {
                val path = "/warm_gift/dialog_info"
                val factory = if (path.isEmpty()) null
                else ARouter.getInstance().build(path).navigation() as DialogFragmentProvider
                val dialog = factory!!.create(act.hostActivity) {
                    // The gift travels as JSON text and the style as an int.
                    putString("extras_arg", gift.toJson())
                    putInt("extras_style", style.element)
                } as BaseDialogFragment
                dialog.showDialog(act.hostActivity)
            }
        }
    }
}
