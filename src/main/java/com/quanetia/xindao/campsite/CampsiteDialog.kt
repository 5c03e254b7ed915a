/*
 * Shows a dialog that lists link configurations from the home config, lets the user highlight one,
 * and opens that entry's external target when the join button is pressed. onViewAttached wires the
 * close button, the list adapter and the join button. onViewReady observes the config, fills the
 * adapter and re-applies selectedIdx. selectItem stores selectedIdx and selectCof, redraws the
 * list and fills in the name, description and button text. jumpToLink branches on the selected
 * entry's type and logs an event; the adapter reads selectedIdx while binding rows to decide which
 * one is highlighted.
 */
package com.quanetia.xindao.campsite

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.observe
import com.quanetia.ui.bindClick
import com.quanetia.util.ToastUtils
import com.quanetia.util.copyToClipboard
import com.quanetia.util.openQqQrCode
import com.quanetia.xindao.entity.guidepost.LinkConfig
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.route.router.base.SimpleDialogFragmentProvider
import com.quanetia.xindao.route.util.event
import com.quanetia.xindao.route.util.getHomeConfig2
import com.ruffian.library.widget.RView
import timber.log.Timber

class CampsiteDialog : BaseDialogFragment() {

    /**
     * Registers the dialog under a route path so SimpleDialogFragmentProvider can create it by
     * path.
     */
    @Route(path = "/campsite/home")
    class Provider : SimpleDialogFragmentProvider<CampsiteDialog>(CampsiteDialog::class.java)

    private val adapter by lazy { CampsiteListAdapter() }

    /**
     * Kept across config emissions, so a reloaded list keeps the same highlighted position.
     */
    private var selectedIdx = 0

    /**
     * Stays null until a list arrives or when selectedIdx is out of range, and then join does
     * nothing.
     */
    private var selectCof: LinkConfig? = null

    override val layoutId: Int
        get() = R.layout.mdr_campsite_dialog_home

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<ImageView>(R.id.iv_close).bindClick {
            // Dismisses only while attached; the state-loss variant avoids an exception after
            // state has been saved.
            if (isAdded) {
                dismissAllowingStateLoss()
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rv_campsite_list).adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            selectItem(position)
        }

        requireView().findViewById<View>(R.id.btn_join).bindClick {
            jumpToLink()
        }
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        observe(this, getHomeConfig2()) {
            Timber.d("campsiteList:: ${it.linkConfigList}")
            // A null or empty list leaves the earlier rows and selection untouched.
            if (it.linkConfigList.isNullOrEmpty()) {
                return@observe
            }
            adapter.setList(it.linkConfigList)
            // Re-applies the saved index: index 2 stays selected if the new list has at least
            // three items; otherwise selectItem clears the texts.
            selectItem(selectedIdx)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun selectItem(position: Int) {
        selectedIdx = position
        // Redraws every row, because both the old and the new highlighted row change.
        adapter.notifyDataSetChanged()

        // If position is past the end of data, getOrNull gives null and the three texts below are
        // set to null.
        selectCof = adapter.data.getOrNull(position)
        requireView().findViewById<TextView>(R.id.tv_name).text = selectCof?.name
        requireView().findViewById<AppCompatTextView>(R.id.tv_desc).text = selectCof?.description
        requireView().findViewById<Button>(R.id.btn_join).text = selectCof?.buttonDescription
    }

    private fun jumpToLink() {
        (selectCof)?.apply {
            // Types with no branch here (2 or 7, for example) open nothing, but the event below
            // still fires.
            when (type) {
                1 -> {
                    activity?.openQqQrCode(key)
                }
                3 -> {
                    openUrl("snssdk1128://user/profile/1000000003")
                }
                4 -> {
                    openUrl("kwai://profile/1000000002")
                }
                5 -> {
                    openUrl("sinaweibo://userinfo?uid=1000000001")
                }
                6 -> {
                    launchWeChat()
                }
            }
            // Fires for every non-null selection, whether or not the launch succeeded.
            event("DYYD0001") {
                this["channel"] = name.orEmpty()
            }
        }
    }

    private fun launchWeChat() {
        try {
            // Copies the text before launching, so it reaches the clipboard even when the launch
            // fails.
            activity.copyToClipboard("示例账号")
            val intent = Intent(Intent.ACTION_MAIN)
            // An explicit component targets one launcher activity; if it is absent, startActivity
            // throws ActivityNotFoundException, which shows the toast.
            val componentName = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = componentName
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.showToast("没有安装微信，或者微信版本不支持")
        }
    }

    /**
     * Only the URL differs between types 3, 4 and 5; the handler is whatever app resolves the
     * scheme.
     */
    private fun openUrl(url: String) {
        try {
            val intent = Intent()
            intent.setAction(Intent.ACTION_VIEW)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.setData(Uri.parse(url))
            startActivity(intent)
        } catch (e: Exception) {
            ToastUtils.showToast("没有安装APP，或者APP版本不支持")
        }
    }

    private inner class CampsiteListAdapter : BaseQuickAdapter<LinkConfig, BaseViewHolder>(R.layout.mdr_campsite_item_link) {

        // 设置每个item的大小是recyclerView的一半
        override fun convert(holder: BaseViewHolder, item: LinkConfig) {
            holder.itemView.apply {
                val lp = layoutParams
                // Height is read when each row binds; a 600px list gives 300px rows.
                lp.height = requireView().findViewById<RecyclerView>(R.id.rv_campsite_list).height / 2
                layoutParams = lp
            }

            holder.setText(R.id.tv_campsite_name, item.name)
            // indexOf uses equals and returns the first match, so equal entries all take the first
            // one's highlight state.
            val isSelected = data.indexOf(item) == selectedIdx
            holder.setGone(R.id.view_decoration, !isSelected)
            val bgView = holder.getView<RView>(R.id.iv_campsite_empty)
            val iconIv = holder.getView<ImageView>(R.id.iv_campsite_icon)
            when (item.type) {
                1 -> {
                    iconIv.setImageResource(R.drawable.ic_campsite_qq)
                }
                3 -> {
                    iconIv.setImageResource(R.drawable.ic_campsite_douyin)
                }
                4 -> {
                    iconIv.setImageResource(R.drawable.ic_campsite_kuaishou)
                }
                5 -> {
                    iconIv.setImageResource(R.drawable.ic_campsite_weibo)
                }
                6 -> {
                    iconIv.setImageResource(R.drawable.ic_campsite_wechat)
                }
                else -> {
                    // Unknown types reuse the type 1 icon.
                    iconIv.setImageResource(R.drawable.ic_campsite_qq)
                }
            }
            // Types 1, 2, 7 and any unknown type share one background color; each of 3 to 6 has
            // its own.
            val modeColor = when (item.type) {
                1, 2, 7 -> 0xFF91CAD6.toInt()
                3 -> 0xFFCF8584.toInt()
                4 -> 0xFFF0B372.toInt()
                5 -> 0xFFF39A84.toInt()
                6 -> 0xFF8CD894.toInt()
                else -> 0xFF91CAD6.toInt()
            }
            bgView.helper.setBackgroundColorNormal(modeColor)
        }
    }
}
