/*
 * Final confirmation step of island creation. It shows the chosen scene's cover, the island name,
 * the selected ages and the content tag, all read from the shared viewModel. Cancel goes back one
 * step and confirm submits.
 */
package com.quanetia.xindao.im.make.frag

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.im.R
import com.quanetia.xindao.navigator.findNavController
import com.ruffian.library.widget.RImageView
import com.ruffian.library.widget.RView

/**
 * 创建浮岛（确认创建）
 */
class MakeThirdFrag : MakeOrderBaseFrag() {

    override val layoutId: Int
        get() = R.layout.mdr_im_frag_make_island4

    override fun onViewCreatedHook(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RView>(R.id.view_bg).setOnClickListener(this::onBgClick)
        requireView().findViewById<Button>(R.id.btn_cancel).setOnClickListener(this::onCancelClick)
        requireView().findViewById<Button>(R.id.btn_confirm).setOnClickListener(this::onConfirmClick)
    }

    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        // Matches the scene by selectedSceneId. If the config, its scene list or a matching entry
        // is missing, sceneBean is null and loadImage receives null.
        val sceneBean = viewModel.groupConf?.sceneList?.firstOrNull {
            it.id == viewModel.selectedSceneId
        }
        requireView().findViewById<RImageView>(R.id.iv_theme_cover).loadImage(sceneBean?.roomImg)
        requireView().findViewById<TextView>(R.id.tv_island_name).text = viewModel.islandName
        populateAgeLevels(requireView().findViewById(R.id.ll_ages))
        bindContentTag(requireView().findViewById(R.id.fl_type))
    }

    private fun onBgClick(view: View) {
        // 拦截背景点击
    }

    private fun onCancelClick(view: View) {
        findNavController().navigateUp()
    }

    private fun onConfirmClick(view: View) {
        // Confirm only hands off to the viewModel. This fragment does no navigation after
        // submitting.
        viewModel.submit()
    }
}
