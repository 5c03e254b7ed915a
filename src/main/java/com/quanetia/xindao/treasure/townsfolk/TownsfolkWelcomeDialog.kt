/*
 * Shows a townsfolk welcome from a JSON string passed in the arguments under "extras_data".
 * Parsing, validation and display happen once in onViewReady, and the dialog closes itself with a
 * toast when the townsfolk name is missing. A tap on the window layout dismisses the dialog. On
 * dismissal, the stored result is posted to TreasureStore's live event.
 */
package com.quanetia.xindao.treasure.townsfolk

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.quanetia.util.ToastUtils
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.island.TownsfolkDialogResult
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.utils.dismissDialogSafely
import com.quanetia.xindao.treasure.R
import com.quanetia.xindao.treasure.TreasureStore
import com.quanetia.xindao.treasure.widget.TownsfolkImgView

class TownsfolkWelcomeDialog : BaseDialogFragment() {
    /**
     * Stays null until validation passes; onDismiss uses null to mean there is nothing to post.
     */
    private var talkResult: TownsfolkDialogResult? = null

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        // Any exception from parsing becomes null and is handled by the same check as a missing
        // name.
        val result = try {
            GsonHelper.getGson()
                .fromJson(arguments?.getString("extras_data"), TownsfolkDialogResult::class.java)
        } catch (e: Exception) {
            null
        }
        // The check is on name, while fullName is what the text view shows below.
        if (result?.townsfolk?.name == null) {
            ToastUtils.showText("居民数据出错")
            dismissDialogSafely()
            return
        }
        talkResult = result
        requireView().findViewById<TextView>(R.id.tv_result).text = result?.townsfolk?.fullName
        requireView().findViewById<TownsfolkImgView>(R.id.tfi_upper)
            .bind(result?.townsfolk)
    }

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        // Tapping anywhere on this layout closes the dialog, which triggers the post in onDismiss.
        requireView().findViewById<ConstraintLayout>(R.id.cls_window).setOnClickListener {
            dismissDialogSafely()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Stays null when the dialog closed itself because of bad data, so nothing is posted; a
        // configuration change posts nothing either, the recreated dialog posts on its dismissal.
        if (talkResult != null && activity?.isChangingConfigurations != true) {
            // talkResult is a mutable property, so Kotlin does not smart-cast it after the null
            // check above; that check is what keeps the !! from throwing.
            TreasureStore.liveEvent().post(talkResult!!)
        }
    }

    override val layoutId: Int
        get() = R.layout.mdr_island_treasure_dialog_welcome_new
}
