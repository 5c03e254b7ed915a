/*
 * Shows the album layout as a full-width dialog anchored to the bottom of the screen, and ends its
 * host activity when the dialog goes away. onCreateDialog sets the style, gravity and size of the
 * window. The view callbacks are empty.
 */
package app.picselect

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.picselect.R

class AlbumSelectDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_picselect_dialog_album

    override fun onViewReady(contentView: View, savedInstanceState: Bundle?) {
    }

    override fun onViewAttached(contentView: View, savedInstanceState: Bundle?) {
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.BaseMdrDialog).apply {
            window?.apply {
                setWindowAnimations(R.style.BottomDialogAnim)
                setGravity(Gravity.BOTTOM)
                // The width fills the parent, and the height is fixed at 226 dp converted to
                // rounded pixels, whatever the content.
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, 226.dpToPxRounded())
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Every dismissal reports RESULT_CANCELED and finishes the host. The null-safe calls skip
        // this when the fragment has no activity.
        activity?.setResult(Activity.RESULT_CANCELED)
        activity?.finish()
    }
}
