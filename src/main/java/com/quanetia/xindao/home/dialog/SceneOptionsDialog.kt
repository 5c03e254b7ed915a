package com.quanetia.xindao.home.dialog

import android.os.Bundle
import android.view.View
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.provideViewModel
import com.quanetia.ui.bindClick
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.home.R
import com.quanetia.xindao.home.house.MainHouseVM
import kotlinx.android.synthetic.main.mdr_home_dialog_scene_options.*

class SceneOptionsDialog : BaseDialogFragment() {

    // Obtained from the host activity rather than this dialog, so the scene chosen here is shared
    // with other observers of the same MainHouseVM and outlives the dialog.
    private val viewModel by lazy { getHostActivity().provideViewModel(MainHouseVM::class.java) }

    override val layoutId: Int
        get() = R.layout.mdr_home_dialog_scene_options

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        // Scene indices: 0 major, 1 living room, 2 canteen, 3 bedroom; these must match the
        // branches in updateOption.
        fl_option_bedroom.bindClick { selectScene(3) }
        fl_option_canteen.bindClick { selectScene(2) }
        fl_option_livingroom.bindClick { selectScene(1) }
        fl_option_major.bindClick { selectScene(0) }
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        observe(viewModel.scene) { refreshOptions(it) }
    }

    // A null scene matches no target, so all four options show unselected.
    private fun refreshOptions(index: Int?) {
        updateOption(index, 3)
        updateOption(index, 2)
        updateOption(index, 1)
        updateOption(index, 0)
    }

    // Shows the selected variant of the option at [target] when it matches the current scene
    private fun updateOption(index: Int?, target: Int) {
        // Targets outside 0..3 leave every view unchanged.
        when (target) {
            0 -> {
                val selected = index == 0
                v_option_major.visibility = if (selected) View.GONE else View.VISIBLE
                v_option_major_selected.visibility = if (selected) View.VISIBLE else View.GONE
            }
            1 -> {
                val selected = index == 1
                v_option_livingroom.visibility = if (selected) View.GONE else View.VISIBLE
                v_option_livingroom_selected.visibility = if (selected) View.VISIBLE else View.GONE
            }
            2 -> {
                val selected = index == 2
                v_option_canteen.visibility = if (selected) View.GONE else View.VISIBLE
                v_option_canteen_selected.visibility = if (selected) View.VISIBLE else View.GONE
            }
            3 -> {
                val selected = index == 3
                v_option_bedroom.visibility = if (selected) View.GONE else View.VISIBLE
                v_option_bedroom_selected.visibility = if (selected) View.VISIBLE else View.GONE
            }
        }
    }

    private fun selectScene(index: Int) {
        // Re-picking the current scene skips changeScene, but the dialog is still dismissed either
        // way.
        if (viewModel.scene.value != index) {
            viewModel.changeScene(index)
        }
        dismiss()
    }
}
