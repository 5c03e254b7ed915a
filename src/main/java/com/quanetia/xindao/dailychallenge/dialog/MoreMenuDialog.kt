/*
 * A one-item menu that takes the challenge detail from the activity's NoteDetailVM and opens
 * ChallengeInfoDialog with it.
 */
package com.quanetia.xindao.dailychallenge.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.quanetia.cookielib.viewModelOf
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.dailychallenge.detail.NoteDetailVM
import com.quanetia.xindao.feature.base.ui.dialog.showDialog

/** The album author's menu: the challenge's details. */
class MoreMenuDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setItems(arrayOf("挑战详情")) { _, _ ->
            val detail = requireActivity().viewModelOf(NoteDetailVM::class.java).detailLive.value ?: return@setItems
            // The detail is passed as JSON, the form ChallengeInfoDialog parses from extras_arg;
            // if no detail has loaded yet, the tap does nothing.
            ChallengeInfoDialog().apply {
                arguments = Bundle().apply { putString("extras_arg", GsonHelper.toJson(detail)) }
            }.showDialog(requireActivity())
        }.create()
}
