package com.quanetia.xindao.scenes.warehouse

import android.view.View
import com.quanetia.xindao.feature.base.widget.popu.GuidePop
import com.quanetia.xindao.scenes.R

/**
 * The guides of the resonance diary while it shows ([attach] to [detach]): [showGuide] points at one
 * of its parts, 2 the week report of its week view.
 */
class WarehouseGuide private constructor(private val diary: RsnDiaryVC) {

    fun showGuide(type: Int) {
        val anchor = when (type) {
            2 -> diary.root.findViewById<View>(R.id.asi_report)
            else -> null
        } ?: return
        GuidePop(diary.hostActivity()).showOn(anchor)
    }

    companion object {

        private var current: WarehouseGuide? = null

        fun instance(): WarehouseGuide? = current

        fun attach(diary: RsnDiaryVC) {
            current = WarehouseGuide(diary)
        }

        fun detach() {
            current = null
        }
    }
}
