/*
 * Shows the mood question in a transparent, dimmed dialog. The question arrives as JSON in the
 * extras_data argument; once parsed, it is set on MoodAskVM. The askResp observer on MoodAskVM
 * launches showContent on the lifecycle scope. The content panel starts fully transparent, with a
 * layout transition attached and its width taken from dialogWidth(). bindContent makes both answer
 * buttons close the dialog.
 */
package com.quanetia.xindao.moodask

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.observe
import com.quanetia.util.json.fromJson
import com.quanetia.xindao.entity.mood.MoodAskResp
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.route.router.base.SimpleDialogFragmentProvider
import kotlinx.coroutines.launch

/**
 * 问心情 (route /mood_ask/dialog_main): the question asked about the mood being written
 * (extras_data, a [MoodAskResp] as JSON) and its two answers.
 */
class MoodAskDialog : BaseDialogFragment() {

    private val viewModel by lazy { getViewModel(MoodAskVM::class.java) }

    override val layoutId: Int
        get() = R.layout.mdr_moodask_dialog_main

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = TransparentDimDialog(requireContext(), theme)

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        view.findViewById<LinearLayout>(R.id.ll_content).apply {
            layoutParams.width = dialogWidth()
            layoutTransition = createLayoutTransition()
            alpha = 0f
        }
        // The observer is registered before the argument is parsed and set, so it receives that
        // value; when fromJson yields null, nothing is set.
        observe(viewModel.askResp) { resp -> lifecycleScope.launch { showContent(resp) } }
        fromJson(arguments?.getString("extras_data"), MoodAskResp::class.java)?.let(viewModel::setAskResp)
    }

    /**
     * Looks the id up in the fragment's current view on every call, and returns null while no view
     * exists.
     */
    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    /** Either answer closes the question. */
    fun bindContent(resp: MoodAskResp) {
        findCachedViewById(R.id.btn_op1)?.setOnClickListener { dismissDialog() }
        findCachedViewById(R.id.btn_op2)?.setOnClickListener { dismissDialog() }
    }

    @Route(path = "/mood_ask/dialog_main")
    class Provider : SimpleDialogFragmentProvider<MoodAskDialog>(MoodAskDialog::class.java)
}
