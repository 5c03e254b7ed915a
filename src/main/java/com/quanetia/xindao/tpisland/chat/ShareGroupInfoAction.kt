/*
 * A deferred action that holds a fragment and a group info bean, and shares that bean when
 * invoked.
 */
package com.quanetia.xindao.tpisland.chat

import com.quanetia.xindao.entity.group.GroupInfoBean
import com.quanetia.xindao.im.utils.shareGroupInfo

internal class ShareGroupInfoAction(private val frag: TpGroupChatFrag , private val bean: GroupInfoBean) : () -> Unit {

    override fun invoke() {
        shareGroupInfo()
    }

    private fun shareGroupInfo() {
        // The explicit frag receiver makes this call resolve to the imported shareGroupInfo on the
        // fragment, not to this class's private method of the same name.
        frag.shareGroupInfo(frag.viewModel, bean)
    }
}
