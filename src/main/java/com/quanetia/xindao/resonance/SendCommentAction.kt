/*
 * Sends the given text as a fire comment on the match currently selected in the view model.
 */
package com.quanetia.xindao.resonance

import com.quanetia.xindao.entity.resonance.FireCommentBody

private class SendCommentAction(private val vc: MatchFireCoverVC) : (String) -> Unit {
    override fun invoke(it: String) {
        val select = vc.viewModel.selectedIndex().value
        // Stops without sending when the match list is null, the selected index is out of range,
        // or the match id is missing.
        val fireInfo = vc.viewModel.matchItems()?.getOrNull(select) ?: return
        val id = fireInfo.matchInfo?.matchId ?: return
        vc.viewModel.sendFireComment(FireCommentBody(id,it))
    }

}
