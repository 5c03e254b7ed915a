/*
 * Watches jumpEvent on the host activity's TpIslandChatVM and navigates from holderfrag to the
 * detail destination when the value is 1.
 */
package com.quanetia.xindao.tpisland.chat

import android.os.Bundle
import com.quanetia.cookielib.observe
import com.quanetia.xindao.feature.base.ui.frag.KodeinViewFragment
import com.quanetia.xindao.navigator.navigate

class HolderFrag : KodeinViewFragment() {
    private val viewModel by lazy {
        hostActVM<TpIslandChatVM>()
    }

    override fun onPrepare(savedInstanceState: Bundle?) {
        super.onPrepare(savedInstanceState)
        observe(viewModel.jumpEvent) {
            if (it == 1) {
                navigate(R.id.holderfrag, R.id.action_to_detail)
            }
        }
    }
}
