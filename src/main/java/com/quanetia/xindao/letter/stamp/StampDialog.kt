/*
 * Shows one stamp's icon, name and description in a dialog. show() serializes the StampDetail to
 * JSON and puts it in the fragment arguments. onViewReady() parses those arguments back and fills
 * the three views. Because the data travels in the arguments Bundle, it is still there when the
 * fragment is recreated.
 */
package com.quanetia.xindao.letter.stamp

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.letter.StampDetail
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.feature.views.widgets.StrokeTextView
import com.quanetia.xindao.letter.R

class StampDialog : BaseDialogFragment() {

    companion object {
        private const val ARG_DATA = "arg_data"

        /**
         * Call this to open the dialog; a bare StampDialog() has no arguments, and its views stay
         * unfilled.
         */
        fun show(fm: FragmentManager, data: StampDetail) {
            val dialog = StampDialog()
            dialog.arguments = Bundle().apply {
                putString(ARG_DATA, GsonHelper.toJson(data))
            }
            dialog.show(fm, StampDialog::javaClass.name)
        }
    }

    override val layoutId: Int
        get() = R.layout.mdr_letter_dialog_stamp_detail

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        val json = arguments?.getString(ARG_DATA)
        // An unparsable argument simply leaves the dialog empty
        val stamp = try {
            GsonHelper.getGson().fromJson(json, StampDetail::class.java)
        } catch (e: Exception) {
            null
        }
        // Views are filled only when parsing produced a stamp.
        stamp?.let { stamp ->
            requireView().findViewById<ImageView>(R.id.iv_stamp_icon).loadImage(stamp.icon)
            requireView().findViewById<StrokeTextView>(R.id.tv_stamp_name).text = stamp.name
            requireView().findViewById<TextView>(R.id.tv_stamp_desc).text = stamp.description
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Builds a plain Dialog with the BaseMdrDialog theme instead of the default fragment
        // dialog.
        return Dialog(requireContext(), R.style.BaseMdrDialog).apply {
            // The window is nullable, so the animation style is applied only when a window exists.
            window?.setWindowAnimations(R.style.NonAnim)
        }
    }
}
