/*
 * Runs the daily-challenge home screen: a horizontal ViewPager2 of challenge records, a tab strip,
 * a back button, a sign button and a toolbar avatar. bindViews wires the adapters and click
 * handlers. observeViewModel pushes records, tabs, user info and status bar height from
 * ChallengeHomeVM into the views, then starts loading. Page swipes and tab clicks both report
 * their index to the view model, and each tab list update scrolls the strip so the selected tab is
 * visible. Each page hosts a child ViewController that PageAdapter caches by challengeDetailId.
 */
package com.quanetia.xindao.dailychallenge.mood.home

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.collection.ArrayMap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.getViewModel
import com.quanetia.ui.onClick
import com.quanetia.util.ToastUtils
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.dailychallenge.album.widget.PositionOnlyPageTransformer
import com.quanetia.xindao.entity.challenge.DailyTabBean
import com.quanetia.xindao.entity.challenge.MoodDailyChallengeBean
import com.quanetia.xindao.entity.challenge.UserChallengeRecordInfo
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.utils.safeFinish
import com.quanetia.xindao.feature.base.viewmodel.StatusListenerVM
import com.quanetia.xindao.feature.image.load
import com.quanetia.xindao.route.path.ChatRouter
import com.quanetia.xindao.route.path.DailyChallengePath
import com.quanetia.xindao.route.util.appDI
import com.quanetia.xindao.route.util.logEvent

import de.hdodenhof.circleimageview.CircleImageView

import com.quanetia.xindao.feature.base.ui.KodeinViewElement

import collections.firstIndexedMatch

import java.lang.ref.WeakReference

import org.kodein.di.instance

import timber.log.Timber

class HomeContentVC(
    parent: KodeinViewElement,
    private val challengeId: String,
    private val userId: String? = null,
) : BaseViewController(parent, R.layout.mdr_dailychallenge_vc_home_content, challengeId) {

    private val viewModel by lazy { activity.getViewModel(ChallengeHomeVM::class.java) }

    /**
     * Supplies the status bar height used to size the fl_statusbar spacer.
     */
    private val statusVM by lazy { activity.getViewModel(StatusListenerVM::class.java) }

    private val pageAdapter by lazy { PageAdapter(this) }
    private val tabAdapter by lazy { TabAdapter() }

    /**
     * The user's own challenge; the sign button reads it at click time to decide between a toast
     * and navigation.
     */
    private val selfChallenge by appDI().instance<Store<MoodDailyChallengeBean?>>("daily_challenge")

    /**
     * Kept in a field so the same instance registered in bindViews can be unregistered in
     * unbindViews.
     */
    private val pageListener by lazy {
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                viewModel.selectPage(position)

                logEvent("DKJL0004")
            }
        }
    }

    override fun bindViews() {
        root.findViewById<ViewPager2>(R.id.vp_content).apply {
            setPageTransformer(PositionOnlyPageTransformer())
            adapter = this@HomeContentVC.pageAdapter
        }
        root.findViewById<RecyclerView>(R.id.rv_tabs).adapter = tabAdapter

        // The isActive check keeps a click on an inactive controller from finishing the activity.
        root.findViewById<ImageView>(R.id.iv_back).onClick {
            if (isActive) {
                activity.safeFinish()
            }
        }

        root.findViewById<ViewPager2>(R.id.vp_content).registerOnPageChangeCallback(pageListener)

        // The tab position is used directly as the page index, so tabs and records must line up
        // one to one. setCurrentItem also fires onPageSelected when the page changes, so
        // selectPage runs as well as selectTab.
        tabAdapter.setOnItemClickListener { adapter, _, i ->
            val tab = adapter.getItem(i) as? DailyTabBean
            if (tab == null) return@setOnItemClickListener
            root.findViewById<ViewPager2>(R.id.vp_content).setCurrentItem(i, false)
            viewModel.selectTab(i)
        }

        root.findViewById<Button>(R.id.btn_page_sign).onClick {

            val selfOnGoing = selfChallenge.value?.onGoing == true
            val selfInfo = selfChallenge.value?.info
            val pageDetail = viewModel.pageDetail.value

            // If the user has an ongoing challenge other than the shown page, only guideText is
            // toasted. Example: self id "a" and page id "b" gives a toast. With no ongoing
            // challenge, the detail opens with extras_style 0 when the ids match and 4 otherwise.
            if (selfOnGoing && selfInfo?.id != pageDetail?.id) {
                ToastUtils.show(selfChallenge.value?.guideText)
            } else if (pageDetail != null) {
                // 跳转挑战详情页
                DailyChallengePath.goChallengeDetail(pageDetail.id, activity = activity) {
                    withInt("extras_style", if (selfInfo?.id == pageDetail.id) 0 else 4)
                }
            }

            // Logged on every click, whichever branch ran.
            logEvent("DKJL0006")
        }

        root.findViewById<CircleImageView>(R.id.toolbar_avatar).onClick {
            // Reads extras_style from the launching intent, defaulting to 0. Value 1 finishes the
            // activity, and any other value opens the home of viewModel.userId.
            val fromWhere = activity.intent?.getIntExtra("extras_style", 0) ?: 0

            if (fromWhere == 1) {
                if (isActive) {
                    activity.safeFinish()
                }
            } else {
                ChatRouter.openUserHome(viewModel.userId)
            }
        }
    }

    override fun observeViewModel() {

        observe(statusVM.statusBarHeight) { statusBarHeight ->

            root.findViewById<FrameLayout>(R.id.fl_statusbar).apply {
                // Reassigning layoutParams, not just mutating height, makes the view request a new
                // layout.
                layoutParams = layoutParams.apply {
                    height = statusBarHeight
                }
            }
        }

        observe(viewModel.records) { contentList ->
            pageAdapter.setList(contentList)
        }

        observe(viewModel.tabs) { tabList ->
            tabAdapter.setList(tabList)
            // Runs after setList, so the visible positions it checks come from the previous layout
            // pass.
            scrollToSelectedTab(tabList)
        }

        observe(viewModel.userInfo) {
            root.findViewById<CircleImageView>(R.id.toolbar_avatar).load(it?.imageryHeadImg)
            root.findViewById<TextView>(R.id.tv_toolbar_nickname).text = it?.nickName
        }

        // Called after every observer is registered, so the first emissions reach the views; a
        // null userId is sent as an empty string.
        viewModel.loadData(challengeId, userId.orEmpty())
    }

    override fun unbindViews() {
        root.findViewById<ViewPager2>(R.id.vp_content).unregisterOnPageChangeCallback(pageListener)
    }

    /**
     * Smooth-scrolls only when the selected tab is not completely visible. Example: fully visible
     * 0..3 with selected 5 scrolls; selected 2 does not. With nothing fully visible, both
     * positions are NO_POSITION (-1), so any selected index scrolls.
     */
    private fun scrollToSelectedTab(tabList: List<DailyTabBean>?) {

        val rvTabs = root.findViewById<RecyclerView>(R.id.rv_tabs)

        val layoutManager = rvTabs.layoutManager as LinearLayoutManager
        val firstVisibleItemPosition: Int =
            layoutManager.findFirstCompletelyVisibleItemPosition()
        layoutManager.findLastCompletelyVisibleItemPosition()
            .let { lastVisibleItemPosition ->
                // 选中的 tab 下标，找不到时回到第一个
                val selectedPos = tabList
                    ?.firstIndexedMatch { it.isSelected }
                    ?.first
                    ?: 0

                if (selectedPos !in firstVisibleItemPosition..lastVisibleItemPosition) {
                    rvTabs.smoothScrollToPosition(selectedPos)
                }
            }
    }

    /**
     * Every item inflates an empty holder, and convert attaches a child controller into it. The
     * holder root's tag records which contentId is attached there.
     */
    private inner class PageAdapter(
        private val owner: KodeinViewElement,
    ) : BaseQuickAdapter<UserChallengeRecordInfo, BaseViewHolder>(R.layout.layout_empty_holder) {

        // 用来缓存 当前Adapter 维护的页面的 VC
        private val vSet = ArrayMap<String, WeakReference<ViewController>>()
        override fun convert(
            holder: BaseViewHolder,
            item: UserChallengeRecordInfo
        ) {

            val contentId = item.challengeDetailId
            // Items without an id return early, leaving the holder's current content as it was.
            if (contentId.isNullOrEmpty()) {
                return
            }

            Timber.d("PageVCAdapter cover:: $contentId")

            val rootView = holder.itemView as ViewGroup
            val tagKey = R.id.adapter_vc_item_tag

            val oldContentId = rootView.getTag(tagKey) as? String

            Timber.d("PageVCAdapter cover -- oldTag:: $oldContentId")

            // Example: a holder that showed "a" and is rebound to "b" detaches a's controller,
            // drops it from the cache and clears its views before "b" attaches.
            if (oldContentId != null && oldContentId != contentId) {
                val oldVC = vSet[oldContentId]

                Timber.d("PageVCAdapter cover -- detach:: ${this@HomeContentVC.controllerId}")

                oldVC?.get()?.detach()
                vSet.remove(oldContentId)

                // 清空之前视图
                rootView.removeAllViewsInLayout()
            }

            // 标记当前布局
            rootView.setTag(tagKey, contentId)

            // contentId "-100" creates a ChallengeCoverVC and any other id a DailyContentVC.
            // Either way the new controller is cached before being returned.
            fun newOnCreateVC(): ViewController {
                val vc = if (contentId == "-100") {
                    ChallengeCoverVC(owner)
                } else {
                    DailyContentVC(owner, item)
                }
                vSet[contentId] = WeakReference(vc)
                return vc
            }

            val cachedVc = vSet[contentId]?.get()
            val regVc = cachedVc ?: newOnCreateVC()

            // A reused DailyContentVC gets the fresh item; a cover controller is reused as is.
            if (cachedVc != null && contentId != "-100") {
                (regVc as? DailyContentVC)?.updateItem(item)
            }

            Timber.d("PageVCAdapter cover -- attach:: $contentId ${regVc.isActive}")

            regVc.attachTo(rootView)
        }
    }

    /**
     * First tab gets 13dp left and 5dp right padding, and the last gets 5dp left and 13dp right.
     * Others get 5dp on both sides. A single tab matches index 0 first, so it gets 13dp left and
     * 5dp right.
     */
    private class TabAdapter : BaseQuickAdapter<DailyTabBean, BaseViewHolder>(R.layout.mdr_dailychallenge_item_tabs) {

        private val edge = dpToPxRounded(13)
        private val offset = dpToPxRounded(5)

        override fun convert(holder: BaseViewHolder, item: DailyTabBean) {
            // Index within the data list, excluding header rows.
            val i = holder.layoutPosition - headerLayoutCount

            holder.getView<View>(R.id.fl_tab_root).apply {
                setPadding(
                    when (i) {
                        0 -> edge
                        itemCount - 1 -> offset
                        else -> offset
                    },
                    paddingTop,
                    when (i) {
                        0 -> offset
                        itemCount - 1 -> edge
                        else -> offset
                    },
                    paddingBottom
                )
            }

            // Cover tabs show cls_tab_cover and hide the content layout; the selected state is
            // copied to both views.
            holder.setGone(R.id.cls_tab_content, item.isCover)
            holder.setGone(R.id.cls_tab_cover, !item.isCover)
            holder.getView<View>(R.id.cls_tab_cover).isSelected = item.isSelected
            holder.getView<View>(R.id.cls_tab_content).isSelected = item.isSelected

            // Title, brief and published mark are bound only for non-cover tabs; the mark is
            // visible when finished is true.
            if (!item.isCover) {
                holder.setVisible(R.id.iv_tab_published, item.finished)
                holder.setText(R.id.tv_title, item.title)
                holder.setText(R.id.tv_brief, item.subtitle)
            }
        }
    }
}
