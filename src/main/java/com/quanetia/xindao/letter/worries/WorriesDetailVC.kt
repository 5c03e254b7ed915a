/*
 * Fills a letter detail screen from WorriesDetailVM's detail data, re-rendering each time a
 * non-null detail arrives. Emissions with no detail leave the views as they were.
 */
package com.quanetia.xindao.letter.worries

import android.view.View
import android.widget.TextView
import com.quanetia.cookielib.DeviceUtils
import com.quanetia.util.TimeUtil
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.widgets.text.DashLinedTextView
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.letter.R
import com.quanetia.xindao.letter.viewmodel.WorriesDetailVM
import de.hdodenhof.circleimageview.CircleImageView
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import org.kodein.di.instance

/**
 * @Description 心事详情界面
 */
class WorriesDetailVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_letter_vc_worries_detail) {

    /**
     * Provided by Kodein injection rather than taken from the parent.
     */
    private val viewModel by instance<WorriesDetailVM>()

    override fun observeData() {
        DeviceUtils.observe(this, viewModel.detailData()) {
            it?.detail?.let { item ->
                root.findViewById<DashLinedTextView>(R.id.tv_content).text = item.content
                root.findViewById<TextView>(R.id.tv_worries_title).text = item.title
                root.findViewById<CircleImageView>(R.id.iv_sender_avatar).loadImage(item.senderHeadImg)
                root.findViewById<TextView>(R.id.tv_sender_nickname).text = item.senderName
                // A null delivery time falls back to 0.
                root.findViewById<TextView>(R.id.tv_sender_time).text = TimeUtil.formatTime(item.deliveryTime?:0)
                // 状态 6 隐藏状态文字，4 为投递中，其余为被举报
                root.findViewById<TextView>(R.id.tv_status).setVisibility(if (item.status == 6) View.GONE else View.VISIBLE)
                // Text is only written when the label is visible, so status 6 leaves it untouched.
                if (item.status != 6) {
                    root.findViewById<TextView>(R.id.tv_status).text = if(item.status == 4) "信件投递中" else "信件被举报"
                }
                // The like stamp is only driven for readers; for the writer it keeps its layout
                // state.
                if (!item.isWriter) {
                    // INVISIBLE keeps the stamp's space, so the layout doesn't shift when a like
                    // appears.
                    root.findViewById<AssetsSVGAImageView>(R.id.iv_stamp_mark).setVisibility(if(item.isLike) View.VISIBLE else View.INVISIBLE)
                    // The animation plays only when likeChange is set, so re-emitted data for an
                    // already liked letter shows the stamp without replaying it.
                    if (item.likeChange && item.isLike) {
                        root.findViewById<AssetsSVGAImageView>(R.id.iv_stamp_mark).playAsset("ic_like_big.svga")
                    }
                }
            }
        }
    }
}
