/*
 * Shows the VIP center screen from its layout and wires the back icon to the host activity's back
 * handling once the view exists; the fragment adds nothing else.
 */
package com.quanetia.xindao.vip.user

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.feature.base.utils.onBackPressedSafely
import com.quanetia.xindao.vip.R

class VipCenterFragment : BaseFrag() {

    override val layoutId: Int
        get() = R.layout.mdr_vip_frag_center

    override fun onViewCreatedHook(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedHook(view, savedInstanceState)
        // The activity may already be detached when the click arrives, so the null-safe call
        // simply does nothing in that case.
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            activity?.onBackPressedSafely()
        }
    }
}
