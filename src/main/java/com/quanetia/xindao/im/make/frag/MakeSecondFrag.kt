/*
 * Second step of island creation, where the user picks entrant ages and a live type (text or
 * voice) and then moves on to the anonymous step. The ages and the live type are held in the
 * shared viewModel. Observers redraw the age flex layout and toggle the two type buttons whenever
 * those values change. The chosen type is stored under a sticky key and read back on the next
 * entry as the starting value.
 */
package com.quanetia.xindao.im.make.frag

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.quanetia.storage.getSticky
import com.quanetia.storage.putIfSticky
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.im.R
import com.quanetia.xindao.navigator.findNavController
import com.quanetia.xindao.navigator.navigate
import com.quanetia.xindao.route.util.getUserInfo
import com.ruffian.library.widget.RFrameLayout
import com.ruffian.library.widget.RLinearLayout

/**
 * 创建浮岛（选择登岛者年龄与浮岛类型）
 */
class MakeSecondFrag : AgeSelectBaseFrag() {

    override val layoutId: Int
        get() = R.layout.mdr_im_frag_make_island2

    override fun onViewCreatedHook(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedHook(view, savedInstanceState)
        requireView().findViewById<RLinearLayout>(R.id.view_bg).setOnClickListener(this::onBgClick)
        requireView().findViewById<Button>(R.id.btn_build).setOnClickListener(this::onBuildClick)
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener(this::onBackClick)
        requireView().findViewById<RFrameLayout>(R.id.btn_text).setOnClickListener(this::onTextClick)
        requireView().findViewById<RFrameLayout>(R.id.btn_voice).setOnClickListener(this::onVoiceClick)
    }

    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        super.initRootView(view, savedInstanceState)

        observeSync(viewModel.ages) {
            populateAgeItems(requireView().findViewById(R.id.flex_ages), it)
        }

        // Only the value 2 counts as voice. Any other value selects the text button.
        observeSync(viewModel.liveTypeData) { type ->
            val isVoice = type == 2
            requireView().findViewById<RFrameLayout>(R.id.btn_text).isSelected = !isVoice
            requireView().findViewById<RFrameLayout>(R.id.btn_voice).isSelected = isVoice
            // Writes under the same key that getLiveType reads, so the last choice survives to the
            // next visit.
            putIfSticky("float_chat_last_live_type", type)
        }

        requireView().findViewById<TextView>(R.id.tv_island_name).text = viewModel.islandName
        // Runs after the observer is registered, so the restored value passes through it and
        // selects the matching button. With nothing stored, the default is 1 (text).
        viewModel.setLiveType(getLiveType())
    }

    private fun getLiveType(): Int {
        return getSticky("float_chat_last_live_type", 1)
    }

    private fun onBgClick(view: View) {
        // 拦截背景点击
    }

    private fun onTextClick(view: View) {
        viewModel.setLiveType(1)
    }

    private fun onVoiceClick(view: View) {
        val owner = getUserInfo()
        // Voice needs groupOwnerPower above 1. A null user or null power counts as 0, so with
        // power 1 the toast shows and the type stays unchanged.
        if ((owner?.groupOwnerPower ?: 0) > 1) {
            viewModel.setLiveType(2)
        } else {
            ToastUtils.postToast("你没有开启语音浮岛的权限")
        }
    }

    private fun onBuildClick(view: View) {
        // Building stays blocked until at least one age has been selected.
        if (viewModel.selectedAges.isEmpty()) {
            ToastUtils.postToast("请确定登岛者的年龄")
            return
        }
        navigate(R.id.mdr_make_island_second, R.id.action_to_anonymous)
    }

    private fun onBackClick(view: View) {
        findNavController().navigateUp()
    }
}
