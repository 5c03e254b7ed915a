/*
 * Lays out the gift store in rows of four and starts a send once a gift passes the balance check.
 * StoreVM loads the list, and each change rebuilds every ShelfLineView row. A tap marks the gift
 * in all rows and asks SendVM for a balance check. On success the gift is stored and the page
 * navigates to the greeting; otherwise the lack-of-balance dialog is fetched by ARouter path and
 * shown.
 */
package com.quanetia.xindao.gift.send

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.DeviceUtils
import com.quanetia.xindao.entity.gift.WarmGiftBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.ui.frag.BaseFragment
import com.quanetia.xindao.gift.R
import com.quanetia.xindao.gift.send.view.ShelfLineView
import com.quanetia.xindao.gift.send.view.StoreItemView
import com.quanetia.xindao.navigator.navigate
import com.quanetia.xindao.route.router.base.DialogFragmentProvider

/**
 * The send dialog's first page: the store's gifts on shelves of four. A tap marks the gift and,
 * once the balance check passes, goes on to the greeting; a lacking balance opens the recharge prompt.
 */
class GiftStoreFrag : BaseFragment() {

    /**
     * Scoped to this fragment, unlike sendVM, so the gift list is not shared with the greeting
     * page.
     */
    private val storeVM by lazy { DeviceUtils.viewModelOf(this, StoreVM::class.java) }

    // Shared with the dialog and the greeting page through the nav host
    private val sendVM by lazy { DeviceUtils.viewModelOf(requireParentFragment(), SendVM::class.java) }

    override fun getLayoutId(): Int = R.layout.mdr_gift_frag_store

    override fun initData(view: View, savedInstanceState: Bundle?) {
        val shelves = view.findViewById<LinearLayout>(R.id.ll_shelves)
        DeviceUtils.observe(viewLifecycleOwner, storeVM.giftList) { list ->
            shelves.removeAllViews()
            // chunked(4) leaves a short last row: ten gifts give rows of 4, 4 and 2. An empty list
            // clears the shelves and adds no row.
            list.chunked(4).forEach { line ->
                shelves.addView(ShelfLineView(requireContext()).apply {
                    bindItems(line)
                    setChildListener(object : StoreItemView.OnChildClickListener {
                        override fun onChildClick(bean: WarmGiftBean?) {
                            // A null gift is ignored, so nothing is marked or checked.
                            pick(shelves, bean ?: return)
                        }

                        override fun onChildLongClick(bean: WarmGiftBean?) {}
                    })
                })
            }
        }
        // Runs after the observer is registered, so the loaded list reaches the shelf rebuild.
        storeVM.initData()
    }

    private fun pick(shelves: LinearLayout, gift: WarmGiftBean) {
        (0 until shelves.childCount).forEach { (shelves.getChildAt(it) as ShelfLineView).setItemId(gift.id) }
        // The mark is set before this check, so it stays on even when the balance falls short.
        // Only code 0 proceeds; any other code opens the recharge prompt.
        sendVM.checkBalance(gift.id) { code ->
            if (code == 0) {
                sendVM.setGift(gift)
                // The gift is stored in SendVM before navigating, so the greeting page finds it
                // there.
                navigate(R.id.giftStoreFrag, R.id.action_store_to_greeting)
            } else {
                ((ARouter.getInstance().build("/recharge/lackBalance").navigation() as DialogFragmentProvider)
                    .createDialog(hostActivity) as BaseDialogFragment).show(hostActivity)
            }
        }
    }
}
