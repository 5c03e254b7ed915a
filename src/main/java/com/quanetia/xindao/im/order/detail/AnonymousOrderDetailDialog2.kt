/*
 * Shows an order's detail dialog and opens an egg store dialog when the egg animation is tapped.
 * AnonymousOrderDetailDialog2 wires the member list, the action button and the egg view once its
 * view is attached, and refreshContent fills avatars, time, name and button state from orderGroup.
 * A tap on the egg runs EggStoreDialogAction, which gets a DialogFragmentProvider from ARouter,
 * passes EggStoreParentOwnerFactory to put the egg id into the arguments, and shows the result as
 * a child of this dialog.
 */
package com.quanetia.xindao.im.order.detail

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.util.TimeUtil
import com.quanetia.util.json.GsonHelper
import com.quanetia.widgets.svga.PagAnimationView
import com.quanetia.widgets.text.TextImageSizeView
import com.quanetia.widgets.text.ThinBoldTextView
import com.quanetia.xindao.im.R
import com.quanetia.xindao.route.util.getTimeProvider2
import com.quanetia.ui.isClickable
import com.quanetia.xindao.entity.egg.EggModelBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.xindao.route.router.base.ParentOwnerFactory

internal class EggStoreDialogAction(private val dialog: AnonymousOrderDetailDialog2,
                                       private val bean: EggModelBean): (() -> Unit) {
        private fun showEggStoreDialog() {
            if (!dialog.isClickable) return
            // A single egg id still goes into a set, so the store always receives a JSON array.
            val eggIds = setOf(bean.eggId)
            // Looks up the egg store dialog provider through the router
            val path = "/nightTalk/eggStoreDialog"
            val factory: ParentOwnerFactory? = if (path.length == 0) {
                null
            } else {
                ARouter.getInstance().build(path).navigation() as DialogFragmentProvider
            }
            val eggStoreDialog = factory!!.create(dialog, EggStoreParentOwnerFactory(eggIds)) as BaseDialogFragment
            // Using the child fragment manager ties the egg store to this dialog's lifetime.
            eggStoreDialog.showByFM(dialog.childFragmentManager)
        }

        override fun invoke() {
            showEggStoreDialog()
        }
    }

/** The egg store's arguments: the egg ids as a JSON array under "extras_data". */
internal class EggStoreParentOwnerFactory(private val eggIds: Set<String?>) : (Bundle) -> Unit {
    /**
     * For an id "a1" the argument becomes ["a1"].
     */
    override fun invoke(args: Bundle) = args.putString("extras_data", GsonHelper.toJson(eggIds))
}

/**
 * The detail of a reserved island whose members join under their own names (anonymous 1): the
 * members, the time and the action; the egg opens the egg store.
 */
class AnonymousOrderDetailDialog2 : OrderDetailBaseDialog() {

    private val avatarAdapter by lazy { OrderAvatarAdapter(false) }

    override val layoutId: Int
        get() = R.layout.mdr_im_dialog_order_detail_anonymous

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rv_members).adapter = avatarAdapter
        // orderGroup is read when the button is clicked, not when the listener is set.
        view.findViewById<Button>(R.id.btn_opt).setOnClickListener { navigateToOrder(orderGroup) }
        view.findViewById<PagAnimationView>(R.id.pav_egg).setOnClickListener {
            // Without an eggVO the tap does nothing; only the egg id is passed on.
            orderGroup?.eggVO?.let { EggStoreDialogAction(this, EggModelBean(eggId = it.eggId)).invoke() }
        }
    }

    override fun refreshContent() {
        // Shows at most maxCount avatars; with no orderGroup the adapter gets null.
        avatarAdapter.setList(orderGroup?.avatarList?.take(maxCount))
        requireView().findViewById<TextImageSizeView>(R.id.tv_order_time)
            .text = TimeUtil.formatTime(getTimeProvider2().getServerTime(), orderGroup?.startDate ?: 0)
        requireView().findViewById<ThinBoldTextView>(R.id.tv_name).text = orderGroup?.name
        updateActionButton(requireView().findViewById(R.id.btn_opt))
    }
}
