/*
 * Shows a dialog for choosing one of three scenes. It can also receive a piece of furniture as
 * JSON under the "extras_append" argument. When furniture is given, any scene missing from its
 * sceneIdList is drawn once in the current-scene look and then disabled, so later refreshes leave
 * it alone. The enabled options then follow the view model's selected scene. Tapping an option
 * writes that scene back, applies the furniture if there is any, and closes the dialog.
 */
package com.quanetia.xindao.decoration

import android.os.Bundle
import android.view.View
import com.quanetia.cookielib.obtainViewModel
import com.quanetia.cookielib.observe
import com.quanetia.ui.onClick
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.furniture.FurnitureBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import kotlinx.android.synthetic.main.mdr_decoration_dialog_scene_options.*

class SceneOptionsDialog : BaseDialogFragment() {
    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        val data = arguments?.getString("extras_append")
        if (data != null) {
            // If the JSON is malformed, the exception is swallowed and selected stays null, so the
            // dialog acts as if no furniture was passed.
            selected = try {
                GsonHelper.getGson().fromJson(data, FurnitureBean::class.java)
            } catch (e: Exception) {
                null
            }
        }
        selected?.apply {
            // firstOrNull returns the id itself or null. A null sceneIdList makes all three
            // results null, so every option gets disabled.
            val seneBedroom = sceneIdList?.firstOrNull { it == 3 }
            val seneLivingRoom = sceneIdList?.firstOrNull { it == 1 }
            val seneCanteen = sceneIdList?.firstOrNull { it == 2 }
            if (seneBedroom == null) {
                // This must run before isEnabled is cleared, because updateOption ignores disabled
                // options. Passing the same id twice marks it as current, which hides its option
                // view and selects its icon.
                updateOption(3, 3)
                v_option_bedroom.isEnabled = false
            }
            if (seneLivingRoom == null) {
                updateOption(1, 1)
                v_option_livingroom.isEnabled = false
            }
            if (seneCanteen == null) {
                updateOption(2, 2)
                v_option_canteen.isEnabled = false
            }
        }

        // The observer runs for the current value and for each later change. Disabled options are
        // skipped, so only the allowed scenes follow the selection.
        observe(decorateVM.getSelectedScene()) {
            updateOptions(it)
        }
    }

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        v_option_bedroom.onClick { confirmSelection(3) }
        v_option_canteen.onClick { confirmSelection(2) }
        v_option_livingroom.onClick { confirmSelection(1) }
    }

    override val layoutId: Int
        get() = R.layout.mdr_decoration_dialog_scene_options

    private fun confirmSelection(scene: Int) {
        // decorateVM is obtained from the host activity, so this value is also seen by observers
        // outside this dialog.
        decorateVM.getSelectedScene().update(scene)
        selected?.apply {
            decorateVM.applyFurniture(this)
        }
        dismiss()
    }

    // A null id matches none of the three, so every enabled option shows as not current.
    private fun updateOptions(it: Int?) {
        updateOption(it, 3)
        updateOption(it, 2)
        updateOption(it, 1)
    }

    // Scene ids: 1 living room, 2 canteen, 3 bedroom
    private fun updateOption(view: Int?, item: Int) {
        // For an enabled option, the current scene hides its option view, selects its icon and
        // uses the second text color. Any other scene shows the view, clears the icon and uses the
        // first color. For example, view 2 with item 1 leaves living room visible and unselected.
        when (item) {
            1 -> {
                if (v_option_livingroom.isEnabled) {
                    val isScene = view == 1
                    v_option_livingroom.visibility = if (!isScene) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    iv_option_livingroom.isSelected = isScene
                    tv_livingroom.setTextColor(if (!isScene) 0xFF74431B.toInt() else 0xFFC5A184.toInt())
                }
            }

            2 -> {
                if (v_option_canteen.isEnabled) {
                    val isScene = view == 2
                    v_option_canteen.visibility = if (!isScene) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    iv_option_canteen.isSelected = isScene
                    tv_canteen.setTextColor(if (!isScene) 0xFF74431B.toInt() else 0xFFC5A184.toInt())
                }
            }

            3 -> {
                if (v_option_bedroom.isEnabled) {
                    val isScene = view == 3
                    v_option_bedroom.visibility = if (!isScene) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    iv_option_bedroom.isSelected = isScene
                    tv_bedroom.setTextColor(if (!isScene) 0xFF74431B.toInt() else 0xFFC5A184.toInt())
                }
            }
        }
    }

    // This is null when no furniture was passed or the JSON failed to parse. In that case
    // confirming only changes the scene.
    private var selected: FurnitureBean? = null
    // It is lazy, so the host activity is only looked up on first use, from onViewReady or a
    // click.
    private val decorateVM: DecorationVM by lazy { getHostActivity().obtainViewModel(DecorationVM::class.java) }

}
