/*
 * Fragment that supplies the starry background layout through layoutId and inherits all other
 * behaviour from BaseFrag.
 */
package com.quanetia.xindao.resonance.starry

import android.view.View
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.resonance.R

//星空背景
class RsnStarryBgFrag : BaseFrag() {

    override val layoutId: Int
        get() = R.layout.mdr_resonance_frag_starry_back

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
