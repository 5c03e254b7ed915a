/*
 * A memoir screen pairs a carousel of scene tabs with a list of event medals for the currently
 * centred scene. Group config from MemoirViewModel triggers loading the scenes, the scene list
 * fills the tab carousel, and settling on a tab tells the view model which scene to select, which
 * in turn drives the title, the unlock counter and the medal list. EventTabVM separately decides
 * which tabs and medals show a "new" badge. When its newTimes changes, both adapters rebind, and
 * opening a medal or landing on a tab refreshes only the affected row.
 */
package com.quanetia.xindao.sail.memoir

import android.widget.ImageView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.cookielib.observe
import com.quanetia.ui.bindClick
import com.quanetia.ui.setStatusBar
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.group.EnvSceneMeta
import com.quanetia.xindao.entity.sail.SailEventBean
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.feature.base.ui.dialog.show
import com.quanetia.xindao.feature.base.utils.onBackPressedSafely
import com.quanetia.xindao.feature.image.loadImages
import com.quanetia.xindao.route.path.SailPath
import com.quanetia.xindao.route.util.logEvent
import com.quanetia.xindao.sail.R
import com.yarolegovich.discretescrollview.DiscreteScrollView
import com.yarolegovich.discretescrollview.transform.ScaleTransformer
import kotlinx.android.synthetic.main.mdr_sail_act_memoir.*
import timber.log.Timber

@Route(path = "/sail/memoir")
class MemoirAct : BaseActivity() {

    private val viewModel by lazy { getViewModel(MemoirViewModel::class.java) }
    private val tabAdapter by lazy { TabAdapter() }
    private val medalAdapter by lazy { MedalAdapter() }

    override val pageId: Int
        get() = 22

    override val layoutId: Int
        get() = R.layout.mdr_sail_act_memoir

    private val newVM by lazy { getViewModel(EventTabVM::class.java) }

    override fun observeViewModel() {
        observe(viewModel.memoirData) {
            tv_memoir_page.text = "${it?.unlockCount}/${it?.totalCount}"
        }
        observe(viewModel.groupConf) {
            // Each group config value starts a scene load, and the results arrive through
            // tabsList.
            viewModel.loadEventScenes(it)
        }
        observe(viewModel.tabsList) {
            tabAdapter.setList(it)
        }
        observe(viewModel.selectedScene) {
            tv_memoir_title.text = it.name
        }
        // Besides the counter, this observer is the one that fills the medal list for the selected
        // scene.
        observe(viewModel.memoirData) {
            tv_memoir_page.text = "${it?.unlockCount}/${it?.totalCount}"
            medalAdapter.setList(it?.list)
        }
        // A change here can flip badges on any row of either list, so both adapters rebind
        // completely.
        observe(newVM.newTimes) {
            tabAdapter.notifyDataSetChanged()
            medalAdapter.notifyDataSetChanged()
        }
        // The refresh is requested only after the observers above are attached, so its first
        // result reaches them.
        newVM.refreshNew()
    }

    override fun initView() {
        setStatusBar()
        iv_back.bindClick {
            onBackPressedSafely()
        }
        iv_question.bindClick {
            MemoirGuideDialog().show(this@MemoirAct)
            logEvent("HYJM0003")
        }
        (rv_tabs.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        rv_tabs.setSlideOnFling(true)

        rv_tabs.adapter = tabAdapter
        rv_tabs.addOnItemChangedListener(tabSelectedListener)
        rv_tabs.setItemTransitionTimeMillis(150)
        // Tabs beside the centred one shrink to 86% of full size, while the centred tab stays at
        // full scale.
        rv_tabs.setItemTransformer(
            ScaleTransformer.Builder()
                .setMinScale(0.86f)
                .build()
        )
        rv_content.adapter = medalAdapter
        medalAdapter.setOnItemClickListener { adapter, view, position ->
            val event = adapter.getItem(position) as? SailEventBean ?: return@setOnItemClickListener
            // Only an unlock value of exactly 1 opens the memoir, and any other value shows a
            // toast instead.
            if (event.unlock != 1) {
                ToastUtils.showText("还未解锁这个回忆")
                logEvent("HYJM0002")
                return@setOnItemClickListener
            }
            SailPath.navigateMemoir(this, event)
            event.id?.let {
                // A true result rebinds just this row, so convert reads isUnmarkedEvent again and
                // updates the badge.
                if (newVM.markMedalNewEvent(it)) {
                    adapter.notifyItemChanged(position)
                }
            }
            logEvent("HYJM0001")
        }
        // A tap only scrolls the carousel, and the scene is selected later when the listener
        // reports the settled item.
        tabAdapter.setOnItemClickListener { _, _, position ->
            rv_tabs.smoothScrollToPosition(position)
        }
    }

    private fun onTabSelected(position: Int) {
        val tab = tabAdapter.getItem(position) as? EnvSceneMeta
        // The post runs the rebind after the current scroll callback, not while the carousel is
        // still dispatching it.
        if (tab != null && newVM.saveRewardTimeIfChanged(tab.id)) {
            rv_tabs?.post {
                tabAdapter.notifyItemChanged(position)
            }
        }
    }

    /**
     * This holds the last position handed to selectScene, and it is null until the first tab
     * settles.
     */
    private var selected: Int? = null

    private val tabSelectedListener by lazy {
        DiscreteScrollView.OnItemChangedListener<BaseViewHolder> { _, adapterPosition ->
            Timber.d("memoir:: $adapterPosition")
            // If the listener reports position 2 twice in a row, selectScene runs only once, but
            // onTabSelected still runs both times.
            if (selected == null || selected != adapterPosition) {
                selected = adapterPosition
                viewModel.selectScene(adapterPosition)
            }
            onTabSelected(adapterPosition)
        }
    }

    /**
     * 事件列表适配器
     */
    private inner class MedalAdapter :
        BaseQuickAdapter<SailEventBean, BaseViewHolder>(R.layout.mdr_sail_item_memoir_medal) {
        /**
         * Locked items clear the icon, name and badge explicitly, because a recycled holder may
         * still show a previous unlocked medal.
         */
        override fun convert(holder: BaseViewHolder, item: SailEventBean) {
            val icon = holder.getView<ImageView>(R.id.iv_medal_icon)
            if (item.unlock != 1) {
                icon.makeGone()
                icon.setImageResource(0)
                holder.setText(R.id.tv_medal_name, "")
                holder.setVisible(R.id.iv_evnew, false)
            } else {
                icon.makeVisible()
                icon.loadImages(item.img)
                holder.setText(R.id.tv_medal_name, item.name)
                holder.setVisible(R.id.iv_evnew, newVM.isUnmarkedEvent(item.id))
            }
        }
    }

    /**
     * 场景tab列表适配器
     */
    private inner class TabAdapter : BaseQuickAdapter<EnvSceneMeta, BaseViewHolder>(R.layout.mdr_sail_item_memoir_tab) {
        override fun convert(holder: BaseViewHolder, item: EnvSceneMeta) {
            holder.setText(R.id.tv_scene_name, item.name)
            holder.getView<ImageView>(R.id.iv_scene_icon).loadImages(item.initImg)
            // Each tab shows its badge according to isRewardPending for that scene's id.
            holder.setVisible(R.id.v_newtips, newVM.isRewardPending(item.id))
        }
    }
}
