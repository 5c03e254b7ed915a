/*
 * Shows a read-only preview of the order being created, filling the cover image, island name, age
 * ranges, content tag and start time from AddVM. Cancel navigates back up, and confirm hands the
 * order to submitOrder. The background listener only absorbs taps.
 */
package com.quanetia.xindao.im.make.frag

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.quanetia.util.TimeUtils
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.im.R
import com.quanetia.xindao.navigator.findNavController
import com.ruffian.library.widget.RImageView
import com.ruffian.library.widget.RView

/**
 * Des: 创建订单——预览
 */
class MakeOrderThirdFrag : MakeOrderBaseFrag() {

    override fun onViewCreatedHook(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RView>(R.id.view_bg).setOnClickListener(::onBgClick)
        requireView().findViewById<Button>(R.id.btn_cancel).setOnClickListener(::onCancelClick)
        requireView().findViewById<Button>(R.id.btn_confirm).setOnClickListener(::onConfirmClick)
    }

    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        // 场景
        val confMeta = viewModel.groupConf()
        // If the config is null or no scene matches sceneId, loadImage receives null.
        val sceneMeta = confMeta?.sceneList?.firstOrNull { it.id == viewModel.sceneId() }
        requireView().findViewById<RImageView>(R.id.iv_theme_cover).loadImage(sceneMeta?.roomImg)
        // 岛名
        requireView().findViewById<TextView>(R.id.tv_island_name).text = viewModel.islandName()
        // 适合年龄段
        val llAges: LinearLayout = requireView().findViewById(R.id.ll_ages)
        populateAgeLevels(llAges)
        // 内容类型
        val flType: FrameLayout = requireView().findViewById(R.id.fl_type)
        bindContentTag(flType)
        // 开始时间
        val time = viewModel.orderTime().value!!
        // orderTime must already hold a value, because the !! above throws otherwise. The 14dp
        // size span covers only the formatted time. " 开启" is appended after it and, because of the
        // exclusive bounds, keeps the view's default size.
        val string = SpannableStringBuilder()
        string.append(TimeUtils.formatTime(viewModel.baseTime(), time))
        string.setSpan(AbsoluteSizeSpan(14, true), 0, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        string.append(" 开启")
        requireView().findViewById<TextView>(R.id.tv_order_time).text = string
    }

    private fun onCancelClick(view: View) {
        findNavController().navigateUp()
    }

    private fun onConfirmClick(view: View) {
        viewModel.submitOrder()
    }

    /**
     * Setting a listener makes the background clickable, so it consumes taps without doing
     * anything.
     */
    private fun onBgClick(view: View) {
        // 什么都不做
    }

    override val layoutId: Int
        get() = R.layout.mdr_im_frag_make_order_island4

}
