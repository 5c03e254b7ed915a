/*
 * Shows a store list of items, each of type 1 or type 2, backed by SkuListVM, which loads the list
 * and the latest rewards. initData registers the reward and try-result observers before asking the
 * view model to load. initView wires the collapsing toolbar and the item child clicks. Tapping a
 * price or an item background opens a dialog chosen by item type. The first tap on an item marked
 * new records its id in viewModel.readIds, saves that set and redraws the row so its badge
 * disappears. ToolbarOffsetListener fades two cover views and switches the status bar and title
 * colours as the app bar collapses.
 */
package com.quanetia.xindao.hoststore

import android.os.Bundle
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.appbar.AppBarLayout
import com.quanetia.cookielib.DeviceUtils
import com.quanetia.cookielib.statusbar.StatusBarUtil
import com.quanetia.storage.putIfSticky
import com.quanetia.ui.click
import com.quanetia.ui.setStatusBarStyle
import com.quanetia.util.ToastUtils
import com.quanetia.util.dpToPxRounded
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.HostSkuBean
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.ui.dialog.showInActivity
import com.quanetia.xindao.feature.base.ui.dialog.showWithTag
import com.quanetia.xindao.feature.base.utils.onBackPressedSafely
import com.quanetia.xindao.feature.base.viewmodel.bindAdapter
import com.quanetia.xindao.feature.image.loadImageWithOptions
import com.quanetia.xindao.feature.image.resizeImageUrl
import com.quanetia.xindao.hoststore.reward.RewardDialog
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.xindao.route.router.base.ParentOwnerFactory
import com.quanetia.xindao.route.util.logSimpleEvent
import app.state.ImageryTryState
import kotlinx.android.synthetic.main.mdr_hoststore_act_store.*
import kotlin.math.abs

/**
 * @des 店面
 */
@Route(path = "/hoststore/store")
class HostStoreAct : BaseActivity() {

    private val viewModel: SkuListVM by lazy { getViewModel(SkuListVM::class.java) }

    private val activityVC by lazy { StoreActivityVC(this) }

    private val contentAdapter: SkuAdapter by lazy { SkuAdapter() }
    private val appChangeListener: ToolbarOffsetListener by lazy { ToolbarOffsetListener(this) }

    override val seqDialog: Boolean
        get() = true

    override val layoutId: Int
        get() = R.layout.mdr_hoststore_act_store

    override fun initData() {
        super.initData()

        // Only the first reward's rewardTime is stored, and only when it is positive. Every reward
        // then gets its own RewardDialog, whose tag ends in its index, for example the
        // RewardDialog class name plus _0 and _1 for two rewards, so each dialog has a distinct
        // tag.
        DeviceUtils.observeRewards(this, viewModel.latestReward) { rewards ->
            rewards?.firstOrNull()?.apply {
                if (rewardTime > 0) {
                    "hoststore@latest_reward".putIfSticky(rewardTime)
                }
            }
            rewards?.takeIf { it.isNotEmpty() }?.forEachIndexed { i, reward ->
                RewardDialog().apply {
                    arguments = Bundle().also {
                        it.putString("extras_data", GsonHelper.toJson(reward))
                    }
                }.showInActivity(this@HostStoreAct, RewardDialog::class.java.name + "_$i")
            }
        }
        DeviceUtils.observeTryResult(this, ImageryTryState.tryResults()) {
            // first reports whether the try succeeded, and only then is the material in second
            // selected and the event logged.
            if (it.first) {
                viewModel.selectByMaterial(it.second)
                logSimpleEvent("ZHD0001")
            }
        }
        bindAdapter(this, viewModel, contentAdapter, refresh_content)
        // Both loads are requested only after the observers above are registered.
        viewModel.initData()
        viewModel.loadLatestReward()
    }

    override fun initView() {
        super.initView()
        setStatusBarStyle(this)

        appbar_toolbar.addOnOffsetChangedListener(appChangeListener)

        iv_back.click {
            onBackPressedSafely()
        }

        activityVC.addTo(cpt_toolbar, 0)

        rv_content.adapter = contentAdapter
        // Only these three child views reach the click listener below.
        contentAdapter.addChildClickViewIds(R.id.ll_price, R.id.tv_got, R.id.v_back)
        contentAdapter.setOnItemChildClickListener { adapter, view, i ->
            val item = adapter.getItem(i) as? HostSkuBean ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.ll_price,
                R.id.v_back -> {
                    showItemDialog(item)
                }
                R.id.tv_got -> {
                    // The message says the user already owns the item, naming one kind for type 1
                    // and the other kind for every other type.
                    ToastUtils.showText("你已经拥有这个${if (item.type == 1) "心之衣" else "容器"}了")
                }
            }
            // This runs whichever of the three views was tapped. An id is added only once and only
            // when it is non-empty, and the set is saved under its key before the row is rebound.
            if (item.showNew) {
                val readIds = viewModel.readIds
                if (item.id?.isNotEmpty() == true && !readIds.contains(item.id)) {
                    readIds.add(item.id!!)
                    "hoststore@read_ids".putIfSticky(readIds)
                    adapter.notifyItemChanged(i)
                }
            }
        }
        logSimpleEvent("HZ0009")
    }

    private fun showItemDialog(hostSkuBean: HostSkuBean) {
        when (hostSkuBean.type) {
            1 -> {
                val path = "/imagery/try_dialog"
                // path is a fixed non-empty string, so the provider is always looked up through
                // ARouter.
                val provider: ParentOwnerFactory? = if (path.isEmpty()) {
                    null
                } else {
                    ARouter.getInstance().build(path).navigation() as DialogFragmentProvider
                }
                // The builder mutates the item's material before it is serialized. It copies the
                // item's coin price (0 when null), sets rarityLevel to 2, and sets style 1 if the
                // material was bought and 2 otherwise.
                val dialog = provider!!.create(this) {
                    hostSkuBean.material?.apply {
                        virtualCoin = hostSkuBean.virtualCoin ?: 0
                        rarityLevel = 2
                    }
                    putString("extras_arg", GsonHelper.toJson(hostSkuBean.material))
                    putInt("extras_style", if (hostSkuBean.material?.bought == 1) 1 else 2)
                } as? BaseDialogFragment
                // If the provider returns something other than a BaseDialogFragment, nothing is
                // shown.
                dialog?.showWithTag(supportFragmentManager)
            }
            2 -> {
                // Type 2 items send the mood container as JSON plus the coin price, with 0 used
                // when the price is null.
                VirtualCoinDialog().apply {
                    arguments = Bundle().also { bundle ->
                        bundle.putString("extras_arg", GsonHelper.toJson(hostSkuBean.moodContainer))
                        bundle.putInt("extras_data", hostSkuBean.virtualCoin ?: 0)
                    }
                }.showWithTag(supportFragmentManager)
            }
            else -> {
                // The message asks the user to update to a newer version for types this code does
                // not handle.
                ToastUtils.showText("请更新新版本")
            }
        }
    }

    private inner class ToolbarOffsetListener(private val act: HostStoreAct) : AppBarLayout.OnOffsetChangedListener {

        /**
         * Starts at 0, so the expanded position does not trigger a redraw, and repeated offsets
         * are skipped.
         */
        private var lastOffset: Int = 0

        override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
            if (lastOffset != verticalOffset) {
                lastOffset = verticalOffset
                appBarLayout?.height?.apply {
                    // For example, a height of 400 and an offset of -200 give 0.5, so the covers
                    // get 0.625. An offset of -320 gives 0.8, so the covers are capped at 1 and
                    // expend is true: the back icon is selected, the status bar switches to light
                    // mode and the title turns dark.
                    val alpha = abs(verticalOffset).toFloat() / this
                    act.v_toolbarcover.alpha = (alpha * 1.25F).coerceAtMost(1F)
                    act.v_headercover.alpha = (alpha * 1.25F).coerceAtMost(1F)

                    val expend = alpha > 0.6
                    act.iv_back.isSelected = expend
                    StatusBarUtil.setStatusBarLightMode(act.window, expend)
                    act.tv_toolbar.setTextColor(if (expend) 0xFF232323.toInt() else 0xFFFFFFFF.toInt())
                }
            }
        }
    }

    private inner class SkuAdapter : BaseQuickAdapter<HostSkuBean, BaseViewHolder>(R.layout.mdr_hoststore_item_sku, null),
        LoadMoreModule {

        /**
         * Computed once on first bind and used to request an icon URL resized to 64dp.
         */
        private val iconSize: Int by lazy { 64.dpToPxRounded() }

        override fun convert(holder: BaseViewHolder, item: HostSkuBean) {
            holder.getView<ImageView>(R.id.iv_icon).loadImageWithOptions(
                item.icon.resizeImageUrl(iconSize)
            )
            holder.setText(R.id.tv_name, item.name)
            holder.setText(R.id.tv_item_desc, item.desc)

            // The owned label and the price block are mutually exclusive, and the price text is
            // set only when the item is not owned.
            holder.setVisible(R.id.tv_got, item.hasGot)
            holder.setVisible(R.id.ll_price, !item.hasGot)
            if (!item.hasGot) {
                holder.setText(R.id.tv_price, "${item.virtualCoin}")
            }
            // Uses the same readIds set that the click handler updates, so a tapped item loses its
            // badge when notifyItemChanged rebinds it.
            holder.setVisible(R.id.iv_new, item.showNew && !viewModel.readIds.contains(item.id))
        }
    }
}
