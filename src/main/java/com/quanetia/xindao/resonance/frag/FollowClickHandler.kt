/*
 * Updates local state when a follow result arrives. It stores a sticky flag, marks the bean's user
 * as followed through followList, and reapplies the current selection. It then posts followState
 * and a relation change keyed by the user's uuid, and finally calls notifyFollowed.
 */
package com.quanetia.xindao.resonance.frag

import com.quanetia.storage.putIfSticky
import com.quanetia.storage.putSticky
import com.quanetia.xindao.entity.resonance.ResonanceResp
import com.quanetia.xindao.entity.resonance.SingleMatchBean
import com.quanetia.xindao.route.event.UserRelationEvent

class FollowClickHandler(private val bean: SingleMatchBean, private val vm: RsnPageVM) : (ResonanceResp?) -> Unit {
    override fun invoke(resp: ResonanceResp?) {
        // The true flag is written only when putSticky returns false.
        if (putSticky("resonance_click_follow", false) == false) {
            putIfSticky("resonance_click_follow", true)
        }
        val user = bean.message?.user
        vm.followList.modify(MarkFollowed(bean))
        vm.selectIndex(vm.selectedIdx.value)
        vm.followState.post(true)
        if (user != null) {
            UserRelationEvent.changed().post(
                mapOf(
                    (user.uuid ?: "") to user
                )
            )
        }
        RsnPageVM.notifyFollowed(vm, bean)
    }
}
