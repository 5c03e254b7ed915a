/*
 * Shows the order group's blackboard pictures in a swipeable pager and opens an editor dialog from
 * the edit button or the empty placeholder. It reads and writes state in OrderDetailVM, which is
 * owned by the parent fragment. groupInfo controls whether the board is visible, which pictures
 * are listed and the page label. Pager swipes go back into currentPage through PageChangeListener,
 * and that observer rewrites the "n/total" label. The page callback is registered in
 * onViewCreatedHook and removed in onDestroyView, so the listener must stay one instance.
 */
package com.quanetia.xindao.im.order.detail

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.getViewModel
import com.quanetia.cookielib.observe
import com.quanetia.ui.bindClick
import com.quanetia.util.json.toJson
import com.quanetia.xindao.entity.PictureEntity
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.im.R
import com.quanetia.xindao.picview.MdrPictureView
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.xindao.route.router.base.ParentOwnerFactory
import com.quanetia.xindao.route.util.getUserInfo
import com.ruffian.library.widget.RLinearLayout
import com.ruffian.library.widget.RTextView

class BlackboardFrag : BaseFrag() {

    /**
     * Taken from the parent fragment so this view model is shared with the detail screen;
     * requireParentFragment throws if this fragment is not nested.
     */
    private val detailVM by lazy {
        requireParentFragment().getViewModel(OrderDetailVM::class.java)
    }

    private val itemAdapter by lazy { PictureAdapter() }

    /**
     * Lazy, so the same instance registered on the pager is the one unregistered later.
     */
    private val pageListener by lazy { PageChangeListener(this) }

    override val layoutId: Int
        get() = R.layout.mdr_im_frag_order_blackboard

    // Opens the blackboard editor dialog for the current group
    private fun showEditDialog() {
        // Does nothing until group info has loaded.
        val value = detailVM.groupInfo.value ?: return
        val path = "/groupware/editor"
        // The routed object is cast to DialogFragmentProvider, and the group info is passed to the
        // dialog as JSON under "extras_arg".
        val provider: ParentOwnerFactory =
            ARouter.getInstance().build(path).navigation() as DialogFragmentProvider
        val dialog = provider.create(hostActivity) {
            putString("extras_arg", value.toJson())
        } as DialogFragment
        dialog.show(hostActivity.supportFragmentManager, dialog::class.java.name)
        // Records in the view model that the editor was opened.
        detailVM.editDialogShown.emit(true)
    }

    override fun onViewCreatedHook(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedHook(view, savedInstanceState)
        requireView().findViewById<ViewPager2>(R.id.vp_pic).apply {
            adapter = itemAdapter
            registerOnPageChangeCallback(pageListener)
        }
        requireView().findViewById<RTextView>(R.id.btn_edit).bindClick {
            showEditDialog()
        }
        requireView().findViewById<RLinearLayout>(R.id.ll_empty).bindClick {
            showEditDialog()
        }
    }

    override fun onDestroyView() {
        // The view may already be gone here, hence the safe calls.
        view?.findViewById<ViewPager2>(R.id.vp_pic)?.unregisterOnPageChangeCallback(pageListener)
        super.onDestroyView()
    }

    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        super.initRootView(view, savedInstanceState)

        observe(detailVM.groupInfo) {
            // The board shows only when status is not 1 and the owner id equals the current user's
            // id.
            val showBoard = it?.status != 1 && it?.ownerUUid == getUserInfo()?.id
            requireView().findViewById<ConstraintLayout>(R.id.cls_blackboard).isVisible = showBoard
            if (showBoard) {
                val isEmpty = it?.blackboardVO?.pics.isNullOrEmpty()
                requireView().findViewById<RLinearLayout>(R.id.ll_empty).isVisible = isEmpty
                requireView().findViewById<TextView>(R.id.tv_page).isVisible = !isEmpty
                itemAdapter.setList(it?.blackboardVO?.pics)
                // For example, pager position 0 with three pictures gives "1/3"; a null list gives
                // a total of 0.
                val currentItem = requireView().findViewById<ViewPager2>(R.id.vp_pic).currentItem
                requireView().findViewById<TextView>(R.id.tv_page).text =
                    "${currentItem + 1}/${it?.blackboardVO?.pics?.size ?: 0}"
            }
        }

        observe(detailVM.currentPage) {
            // Uses the adapter's list as the total, so it matches the pictures last passed to
            // setList.
            requireView().findViewById<TextView>(R.id.tv_page).text = "${it + 1}/${itemAdapter.data.size}"
        }

    }

    private class PictureAdapter :
        BaseQuickAdapter<PictureEntity, BaseViewHolder>(R.layout.mdr_im_item_blackboard_pic) {
        override fun convert(holder: BaseViewHolder, item: PictureEntity) {
            holder.getView<MdrPictureView>(R.id.iv_pic).apply {
                setScaleType(ImageView.ScaleType.FIT_CENTER)
                // A null URL becomes an empty string before loading.
                loadImage(item.pictureUrl.orEmpty())
            }
        }
    }

    private class PageChangeListener(private val frag: BlackboardFrag) :
        ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Pushes the selected index into the view model, whose currentPage observer then
            // refreshes the label.
            frag.detailVM.currentPage.update(position)
        }
    }
}
