/*
 * Lists the letters sent to the user from PostcardBoxVM, each row showing the sender and either a
 * delivery time or that the letter has arrived. Tapping a letter not yet delivered opens the
 * receive-time dialog through a route-provided DialogFragmentProvider, and tapping a delivered one
 * opens its detail. initView wires the adapter, observes receiveLetters and only then starts the
 * load, so the list fills when the request answers.
 */
package com.quanetia.xindao.postcard.ui

import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.observe
import com.quanetia.util.TimeUtils
import com.quanetia.util.json.toJson
import com.quanetia.xindao.entity.letter.LetterDetail
import com.quanetia.xindao.entity.letter.ReceiveLetter
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.image.loadAvatar
import com.quanetia.xindao.postcard.PostcardBoxVM
import com.quanetia.xindao.postcard.R
import com.quanetia.xindao.route.path.LetterPath
import com.quanetia.xindao.route.router.base.DialogFragmentProvider

/**
 * 信箱: the letters sent to me; one still on its way shows when it arrives, one arrived opens.
 */
class PostcardBoxVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_postcard_vc_box) {

    private val viewModel by lazy { getViewModel(PostcardBoxVM::class.java) }

    /**
     * The adapter is built with the controller, before initView attaches it to the RecyclerView.
     */
    private val adapter = object : BaseQuickAdapter<ReceiveLetter, BaseViewHolder>(R.layout.mdr_postcard_item_box_letter) {
        override fun convert(holder: BaseViewHolder, item: ReceiveLetter) {
            holder.getView<ImageView>(R.id.iv_sender_avatar).loadAvatar(item.sendUser?.headImg)
            holder.setText(R.id.tv_sender_name, item.sendUser?.name)
            // deliveryTime is compared with System.currentTimeMillis(): a letter due in an hour
            // shows its formatted time followed by 送达, and one due now or earlier shows 已送达.
            holder.setText(
                R.id.tv_delivery_time,
                if (item.deliveryTime > System.currentTimeMillis()) "${TimeUtils.format(item.deliveryTime)} 送达" else "已送达"
            )
        }
    }

    override fun initView() {
        adapter.setOnItemClickListener { _, _, position ->
            val letter = adapter.getItem(position)
            // Same check as in the row, but made at tap time, so a letter whose time has passed
            // since the list was drawn opens its detail even though its row still shows the time.
            if (letter.deliveryTime > System.currentTimeMillis()) {
                showReceiveTime(letter)
            } else {
                LetterPath.openLetterDetail(rootActivity, LetterDetail(id = letter.id!!, source = 2))
            }
        }
        rootView.findViewById<RecyclerView>(R.id.rv_box_letters).adapter = adapter
        // Each update replaces the adapter's list.
        observe(viewModel.receiveLetters) {
            adapter.setList(it)
        }
        // Loading starts only after the observer is in place.
        viewModel.loadLetters()
    }

    private fun showReceiveTime(letter: ReceiveLetter) {
        // The provider is looked up by route on every tap and cast to DialogFragmentProvider.
        val provider = ARouter.getInstance().build("/postcard/receive_time_dialog")
            .navigation() as DialogFragmentProvider
        val dialog = provider.create(rootActivity) {
            // The letter travels as JSON under extras_arg, and extras_style is set to false.
            putString("extras_arg", letter.toJson())
            putBoolean("extras_style", false)
        } as DialogFragment?
        if (dialog is BaseDialogFragment) {
            dialog.showFromActivity(rootActivity)
        }
    }
}
