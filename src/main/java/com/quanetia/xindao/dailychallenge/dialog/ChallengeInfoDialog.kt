/*
 * Parses the challenge from its JSON argument and shows its title and number of days. Start sends
 * toggleChallenge for the challenge's id. On success, the reply goes into the activity's
 * NoteDetailVM, and the challenge router reloads the app-wide user challenge. The dialog then
 * closes. On failure the start button is enabled again, so the user can retry.
 */
package com.quanetia.xindao.dailychallenge.dialog

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.dailychallenge.detail.NoteDetailVM
import com.quanetia.xindao.entity.challenge.ChallengeDetailResp
import com.quanetia.xindao.entity.challenge.ChallengeSubDetail
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.route.router.IChallengeRouter
import com.quanetia.xindao.route.util.requestNet

/**
 * A challenge's description with the button that starts it (extras_arg: the challenge as JSON).
 * Starting joins the challenge on the server; the detail page and the user's challenge then
 * show it as going.
 */
class ChallengeInfoDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_dailychallenge_dialog_challenge_info

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        // Malformed JSON or a missing argument leaves detail null, and the dialog closes before
        // any view is filled.
        val detail = try {
            GsonHelper.getGson().fromJson(arguments?.getString("extras_arg"), ChallengeSubDetail::class.java)
        } catch (e: Exception) {
            null
        }
        if (detail == null) {
            dismissDialog()
            return
        }
        view.findViewById<TextView>(R.id.tv_info_title).text = detail.title
        view.findViewById<TextView>(R.id.tv_info_days).text = "共${detail.totalDays}天"
        view.findViewById<Button>(R.id.btn_info_cancel).setOnClickListener { dismissDialog() }
        view.findViewById<Button>(R.id.btn_info_start).setOnClickListener {
            // Disabled while the request runs so repeated taps send one request; only the error
            // callback enables it again, because success closes the dialog.
            it.isEnabled = false
            requestNet<ChallengeDetailResp>({ challengeService.toggleChallenge(detail.id, 1) }, { resp ->
                // The detail page's view model belongs to the activity.
                activity?.let { act ->
                    ViewModelProvider(act).get(NoteDetailVM::class.java).let { vm ->
                        vm.setChallengeDetail(resp)
                        // The detail page observes challengeSubDetail through this same
                        // activity-scoped view model, so this update redraws it without a new
                        // request.
                        resp?.dailyChallengeVO?.let { vo -> vm.challengeSubDetail.update(vo) }
                    }
                }
                (ARouter.getInstance().build("/daily_challenge/router").navigation() as IChallengeRouter).refreshChallenge()
                // Runs after the view model update and the router refresh have both been started.
                dismissDialog()
            }, { _, _ -> it.isEnabled = true }, showToast = true)
        }
    }
}
