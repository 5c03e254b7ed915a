/*
 * Shows a bottom-anchored dialog for sending a gift to the user whose id arrives in the arguments.
 * onViewReady rejects teenager mode and missing data, then passes the extras values to a SendVM.
 * That VM's sendResult closes the dialog and, on success, first opens GiftInfoDialog with the gift
 * serialized to JSON. The back key and the close button share one path, which pops the inner
 * navigation stack before it dismisses.
 */
package com.quanetia.xindao.gift

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.NavHostFragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.DeviceUtils
import com.quanetia.util.ToastUtils
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.gift.WarmGiftBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.ui.dialog.showDialog
import com.quanetia.xindao.gift.send.SendVM
import com.quanetia.xindao.route.router.base.SimpleDialogFragmentProvider
import com.quanetia.xindao.route.util.getUserInfo

class SendGiftDialog : BaseDialogFragment() {

    @Route(path = "/warm_gift/dialog_send")
    class Provider : SimpleDialogFragmentProvider<SendGiftDialog>(SendGiftDialog::class.java)

    private val navFrag by lazy {
        childFragmentManager.findFragmentById(R.id.nav_send_gift) as? NavHostFragment
    }

    private val viewModel by lazy {
        // Scoped to the nav host fragment rather than this dialog. It stays null if that fragment
        // is not found, which onViewReady treats as a data error.
        navFrag?.let { DeviceUtils.viewModelOf(it, SendVM::class.java) }
    }

    //extras_data 中包含 given_type、sender_alias、alias_receiver、sail_id
    private val anonymity by lazy { arguments?.getBundle("extras_data") }

    //传入的用户id
    private val userId by lazy { arguments?.getString("extras_arg") }

    //返回键
    private fun checkNavigationAndDismiss() {
        // popBackStack returns false at the start destination, and the elvis gives false when
        // navFrag is null, so only then is the whole dialog closed.
        val finished = navFrag?.navController?.popBackStack() ?: false
        if (!finished) {
            //已经到顶层了了
            dismissAllowingStateLoss()
        }
    }

    //送礼成功后展示礼物信息
    private fun showGiftInfo(pair: Pair<Boolean, WarmGiftBean?>) {
        // Lifecycle states are ordered, so this returns early unless the host activity is STARTED
        // or RESUMED.
        if (hostActivity.lifecycle.currentState <= Lifecycle.State.CREATED) {
            return
        }
        val giftInfo = pair.second
        GiftInfoDialog().apply {
            arguments = Bundle().apply {
                putString("extras_arg", GsonHelper.toJson(giftInfo))
            }
        }.showDialog(hostActivity)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        if (getUserInfo()?.teenagerStatus == 1) {
            ToastUtils.showText("青少年模式下无法赠礼")
            dismissAllowingStateLoss()
            return
        }
        // Both checks must pass before the non-null assertions on viewModel and userId further
        // down.
        if (viewModel == null || userId.isNullOrEmpty()) {
            ToastUtils.showText("数据出错, 请稍后重试")
            dismissAllowingStateLoss()
            return
        }
        // Every result dismisses this dialog; the info dialog opens first only when the pair's
        // first value is true.
        DeviceUtils.observe(this, viewModel!!.sendResult) {
            if (it.first) {
                showGiftInfo(it)
            }
            dismissAllowingStateLoss()
        }
        // Falls back to 1 both when the key is absent and when the extras bundle itself is null.
        val givenType = anonymity?.getInt("given_type", 1) ?: 1
        val senderAlias = anonymity?.getString("sender_alias")
        val aliasReceiver = anonymity?.getString("alias_receiver")
        val sailId = anonymity?.getString("sail_id")
        viewModel?.prepareSend(givenType, userId!!, senderAlias, aliasReceiver, sailId)
    }

    private fun onCloseClicked(view: View) {
        checkNavigationAndDismiss()
    }

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        (findCachedView(R.id.fl_back) as FrameLayout).setOnClickListener { onCloseClicked(it) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireContext(), R.style.CustomFillDialog) {
            override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)
                window?.apply {
                    setDimAmount(0.6f)
                    setWindowAnimations(R.style.BottomDialogAnim)
                    setGravity(Gravity.BOTTOM)
                }
            }

            override fun onBackPressed() {
                checkNavigationAndDismiss()
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.mdr_gift_dialog_send

    val viewCache = mutableMapOf<Int, View>()

    /**
     * 按 id 查找视图并缓存
     */
    fun findCachedView(id: Int): View? {
        // A cached view is returned directly. Otherwise the current view is searched, and only
        // non-null results are cached, so a missing id is searched again on each call.
        return viewCache[id] ?: view?.findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Cached views belong to the destroyed hierarchy, so clearing the cache keeps them from being
     * returned after the view is recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
