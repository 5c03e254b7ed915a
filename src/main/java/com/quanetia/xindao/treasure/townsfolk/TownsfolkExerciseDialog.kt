/*
 * Shows the outcome of an exercise from a JSON string passed in the arguments under "extras_data".
 * onViewReady parses it with Gson, and if the data is bad it shows a toast and closes the dialog.
 * Otherwise it fills the title, a result line with a coloured "+amount" and the townsfolk image. A
 * tap on the window layout dismisses the dialog, and onDismiss then posts the parsed result to
 * TreasureStore's live event.
 */
package com.quanetia.xindao.treasure.townsfolk

import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.quanetia.util.ToastUtils
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.island.TownsfolkDialogResult
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.utils.dismissDialogSafely
import com.quanetia.xindao.treasure.getCapabilityName
import com.quanetia.xindao.treasure.R
import com.quanetia.xindao.treasure.TreasureStore
import com.quanetia.xindao.treasure.widget.TownsfolkImgView

class TownsfolkExerciseDialog : BaseDialogFragment() {

    /**
     * Assigned only after the exercise check passes, so onDismiss must test isInitialized before
     * reading it.
     */
    private lateinit var talkResult: TownsfolkDialogResult

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        // Any exception from parsing, such as malformed JSON, becomes null and ends in the same
        // error branch as a missing exercise.
        val result = try {
            GsonHelper.getGson()
                .fromJson(arguments?.getString("extras_data"), TownsfolkDialogResult::class.java)
        } catch (e: Exception) {
            null
        }
        // Only exercise is required; a null target shows an empty name, and a null ability shows
        // as 0.
        if (result?.exercise == null) {
            ToastUtils.showText("训练数据出错")
            dismissDialogSafely()
            return
        }
        talkResult = result
        requireView().findViewById<TextView>(R.id.tv_title).text = result.exercise?.resultStr

        val sb = SpannableStringBuilder()
        sb.append(result.target?.getCapabilityName() ?: "")
        sb.append(" ")
        // The span starts after the name and the space. For a four-character name, start is 5 and
        // appending "+3" makes the length 7, so only "+3" is coloured.
        val start = sb.length
        sb.append("+")
        sb.append("${result.exercise?.ability ?: 0}")
        // The opaque ARGB literal is too large for Int, so it is a Long and needs toInt().
        sb.setSpan(ForegroundColorSpan(0xfffedf5d.toInt()), start, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.tv_result).text = sb

        requireView().findViewById<TownsfolkImgView>(R.id.tfi_upper)
            .bind(result.townsfolk)
    }

    /**
     * The listener is set here, after the view is attached, and dismissing through it leads to the
     * post in onDismiss.
     */
    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        requireView().findViewById<ConstraintLayout>(R.id.csl_window).setOnClickListener {
            dismissDialogSafely()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Not set when the dialog closed itself because of bad data; a configuration change
        // posts nothing, the recreated dialog posts on its own dismissal.
        if (::talkResult.isInitialized && activity?.isChangingConfigurations != true) {
            TreasureStore.liveEvent().post(talkResult)
        }
    }

    override val layoutId: Int
        get() = R.layout.mdr_island_treasure_dialog_exercise_gain
}
