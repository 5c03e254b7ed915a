/*
 * Lists a user's paintings as cards on their home page and hides the section when there are none.
 * initView attaches the adapter and click handler, initData observes UserPaintVM.paintList before
 * requesting the list for uuid, and a tap opens the painting detail route.
 */
package com.quanetia.xindao.userhome

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.observe
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.entity.visualize.SimpleVslDrawBean
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.image.loadImageWithOptions
import com.quanetia.xindao.feature.image.resizeImageUrl
import com.quanetia.xindao.route.navigateFromController
import com.quanetia.xindao.route.util.userInfo

class UserPaintVC(parent: KodeinViewElement, private val uuid: String) :
    BaseViewController(parent, R.layout.mdr_user_home_vc_paint) {

    private val itemAdapter by lazy { PaintAdapter() }

    private val viewModel by lazy { getViewModel(UserPaintVM::class.java) }

    override fun initView() {
        super.initView()
        rootView.findViewById<RecyclerView>(R.id.rv_paint).adapter = itemAdapter
        itemAdapter.setOnItemClickListener(::onItemClick)
    }

    override fun initData() {
        super.initData()
        observe(viewModel.paintList) {
            // A null or empty list hides the cls_paint container, while the adapter still receives
            // the list.
            rootView.findViewById<ConstraintLayout>(R.id.cls_paint).isVisible = !it.isNullOrEmpty()
            itemAdapter.setList(it)
        }
        viewModel.fetchPaintList(uuid)
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        (adapter.getItem(position) as? SimpleVslDrawBean)?.let {
            navigateFromController(
                path = "/visualize/detail"
            ) {
                withString("extras_data", it.drawId)
                // 0 when uuid equals the signed-in user's id, otherwise 2; with no signed-in user,
                // userInfo?.id is null and never equals uuid, so a guest gets 2.
                withInt("extras_style", if (uuid == userInfo?.id) 0 else 2)
            }
        }
    }

    private class PaintAdapter : BaseQuickAdapter<SimpleVslDrawBean, BaseViewHolder>(R.layout.mdr_user_home_item_paint) {

        /**
         * 76dp converted to pixels once per adapter, the size each thumbnail URL is resized to.
         */
        private val imgSize = dpToPxRounded(76)

        override fun convert(holder: BaseViewHolder, item: SimpleVslDrawBean) {
            val ivImage = holder.getView<ImageView>(R.id.iv_image)
            val ivCover = holder.getView<ImageView>(R.id.iv_cover)
            // exquisite of 1 picks the special back and cover drawables; any other value, e.g. 0,
            // gets the normal pair.
            if (item.exquisite == 1) {
                ivImage.setBackgroundResource(R.drawable.bg_visualize_card_back_special)
                ivCover.setImageResource(R.drawable.bg_visualize_card_cover_special)
            } else {
                ivImage.setBackgroundResource(R.drawable.bg_visualize_card_back_normal)
                ivCover.setImageResource(R.drawable.bg_visualize_card_cover_normal)
            }
            ivImage.loadImageWithOptions(item.img.resizeImageUrl(imgSize))
        }
    }
}
