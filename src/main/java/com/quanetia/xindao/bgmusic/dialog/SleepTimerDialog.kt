/*
 * Bottom dialog for the sleep timer: five buttons choose 20, 30, 60, 120 or 180 minutes, and a
 * switch starts or stops the timer in SleepTimerSettings. When the view is ready, the selection
 * and switch are restored from those settings. The listeners then keep the settings and the
 * highlight in step. Selection lives only in the buttons' selected flags, and at most one button
 * is highlighted at a time.
 */
package com.quanetia.xindao.bgmusic.dialog

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.quanetia.xindao.bgmusic.R
import com.quanetia.xindao.feature.base.ui.dialog.BaseBottomDialog
import com.quanetia.xindao.route.util.logEvent
import com.ruffian.library.widget.RTextView

class SleepTimerDialog : BaseBottomDialog() {

    override val layoutId: Int
        get() = R.layout.mdr_bgmusic_dialog_alarm

    /**
     * Order must match minItems, because button i stands for minItems[i].
     */
    private val itemViews: Array<RTextView> by lazy {
        arrayOf(
            requireView().findViewById(R.id.btn_20),
            requireView().findViewById(R.id.btn_30),
            requireView().findViewById(R.id.btn_60),
            requireView().findViewById(R.id.btn_120),
            requireView().findViewById(R.id.btn_180)
        )
    }

    private val minItems: Array<Int> by lazy { arrayOf(20, 30, 60, 120, 180) }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        // Timer lengths below 20 minutes fall back to the shortest option
        val currentCap = SleepTimerSettings.minutes.coerceAtLeast(20)
        // Example: a stored 45 stays 45 and is not in the list, so indexOf gives -1 and the
        // 20-minute button is highlighted.
        val initial = minItems.indexOf(currentCap).coerceAtLeast(0)
        updateSelection(initial)
        requireView().findViewById<SwitchCompat>(R.id.switch_toggle).isChecked =
            SleepTimerSettings.timerActive
    }

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        requireView().findViewById<SwitchCompat>(R.id.switch_toggle).setOnCheckedChangeListener { _, checked ->
            if (checked) {
                // A timer that is already running is not restarted when the switch is checked
                // again.
                if (!SleepTimerSettings.timerActive) {
                    // With no button highlighted, selectedIndex falls back to 0, which gives 20
                    // minutes.
                    val minutes = minItems.getOrNull(selectedIndex()) ?: 0
                    val capped = minutes.coerceAtLeast(20)
                    SleepTimerSettings.startTimer(hostActivity, capped)
                    logEvent("YYJM0002") {
                        put("min", capped.toString())
                    }
                }
            } else {
                SleepTimerSettings.stopTimer(hostActivity)
            }
        }
        itemViews.forEachIndexed { index, itemView ->
            itemView.setOnClickListener {
                val selectedMins = minItems.getOrNull(index) ?: 20
                val isOn = requireView().findViewById<SwitchCompat>(R.id.switch_toggle).isChecked
                // The timer restarts only while the switch is on and the length changed; otherwise
                // the tap just moves the highlight.
                if (isOn && selectedMins != SleepTimerSettings.minutes) {
                    val capped = selectedMins.coerceAtLeast(20)
                    SleepTimerSettings.minutes = capped
                    SleepTimerSettings.startTimer(hostActivity, selectedMins)
                    logEvent("YYJM0002") {
                        put("min", selectedMins.toString())
                    }
                }
                updateSelection(index)
            }
        }
    }

    /**
     * Returns 0 when no button is selected.
     */
    private fun selectedIndex(): Int = itemViews.indexOfFirst { it.isSelected }.coerceAtLeast(0)

    private fun updateSelection(idx: Int) {
        itemViews.forEachIndexed { i, v -> v.isSelected = i == idx }
    }
}
