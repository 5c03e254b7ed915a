/*
 * Shows the user's remaining stamps from StampVM.stampCount and asks for a refresh as soon as the
 * view is set up. The observer is registered before refresh, so the refreshed count reaches the
 * label. The Provider lets the router create the controller under a parent, which it casts to
 * KodeinViewElement.
 */
package com.quanetia.xindao.letter.stamp

import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.observe
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.letter.R
import com.quanetia.xindao.letter.viewmodel.StampVM
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import owner.ParentOwner

/**
 * 邮票数量: the header of the posted letters, how many stamps the user has left.
 */
class StampAmountVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_letter_vc_stamp_amount) {

    private val viewModel by lazy { getViewModel(StampVM::class.java) }

    override fun initView() {
        observe(viewModel.stampCount) {
            // For example, a count of 3 reads 剩余邮票 3 张.
            rootView.findViewById<TextView>(R.id.tv_stamp_amount).text = "剩余邮票 $it 张"
        }
        viewModel.refresh()
    }

    @Route(path = "/letter/vc/amount")
    class Provider : ViewControllerProvider() {
        override fun createViewController(parent: ParentOwner, args: Bundle): ViewController {
            // The cast throws if the parent handed over by the router is not a KodeinViewElement.
            return StampAmountVC(parent as KodeinViewElement)
        }
    }
}
