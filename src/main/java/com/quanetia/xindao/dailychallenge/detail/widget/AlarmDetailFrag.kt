/*
 * Fragment whose only code supplies its layout resource to BaseFrag through layoutId.
 */
package com.quanetia.xindao.dailychallenge.detail.widget

import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag

class AlarmDetailFrag : BaseFrag() {

    override val layoutId: Int
        get() = R.layout.mdr_dailychallenge_frag_detail_alarm

}
