/*
 * Shows an album as a horizontal pager of day pages, with a scrollable strip of date tabs and a
 * sign button, in one of two modes. The mode depends on whether userId is empty or matches the
 * logged-in user. In author mode the pages, tabs, selection and button state come from
 * NoteDetailVM. In visitor mode they come from AlbumDailyVM, which this controller asks to load
 * the album. Tab clicks and page swipes feed the selection back into the active view model, and
 * its selected-index stream then moves the pager and marks the tab. CoverPageAdapter hosts one
 * child view controller per page, cached by item id, while TabAdapter draws the date chips.
 */
package com.quanetia.xindao.dailychallenge.album

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.getViewModel
import com.quanetia.cookielib.makeInvisible
import com.quanetia.cookielib.makeVisible
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.livedata.Store
import com.quanetia.ui.bindClick
import com.quanetia.util.DateTimeUtils
import com.quanetia.util.ToastUtils
import com.quanetia.util.dpToPxRounded
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.dailychallenge.album.widget.AlbumCoverVC
import com.quanetia.xindao.dailychallenge.album.widget.DailyContentVC
import com.quanetia.xindao.dailychallenge.album.widget.MyDailyContentVC
import com.quanetia.xindao.dailychallenge.album.widget.MyMenuTopVC
import com.quanetia.xindao.dailychallenge.album.widget.PageTransformer
import com.quanetia.xindao.dailychallenge.album.widget.VisitorTopVC
import com.quanetia.xindao.dailychallenge.detail.NoteDetailVM
import com.quanetia.xindao.dailychallenge.dialog.ChallengeFailDialog
import com.quanetia.xindao.dailychallenge.dialog.FailTextDialogFragment
import com.quanetia.xindao.entity.challenge.ChallengeDailyInfo
import com.quanetia.xindao.entity.challenge.ChallengeSubDetail
import com.quanetia.xindao.entity.challenge.DailyTabBean
import com.quanetia.xindao.entity.challenge.MoodDailyChallengeBean
import com.quanetia.xindao.feature.base.ui.dialog.showFromActivity
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.utils.onBackPressedSafely
import com.quanetia.xindao.feature.base.viewmodel.StatusListenerVM
import com.quanetia.xindao.route.path.DailyChallengePath
import com.quanetia.xindao.route.path.RouteNavigator
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.getTimeProvider2
import com.quanetia.xindao.route.util.getUserInfo
import app.state.SettingsManager
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import collections.firstIndexedMatch
import timber.log.Timber
import java.lang.ref.WeakReference
import org.kodein.di.instance

class AlbumContentVC(parent: KodeinViewElement, private val albumId: String, private val userId: String? = null) : BaseViewController(parent, R.layout.mdr_dailychallenge_album_vc_content, albumId) {

    /**
     * Resolved through the host activity rather than through this controller itself.
     */
    private val viewModel: AlbumDailyVM by lazy {
        hostActivity.getViewModel(AlbumDailyVM::class.java)
    }

    /**
     * True when no userId was passed, or when it equals the logged-in user's id. For example, an
     * empty userId gives author mode, while a non-empty userId with no logged-in user gives
     * visitor mode, because a null id never equals it.
     */
    private val isAuthor by lazy {
        if (userId.isNullOrEmpty()) true
        else userId == getUserInfo()?.id
    }

    private val detailVM by lazy {
        hostActivity.getViewModel(NoteDetailVM::class.java)
    }
    private val statusVM by lazy {
        hostActivity.getViewModel(StatusListenerVM::class.java)
    }

    private val mAdapter: CoverPageAdapter by lazy {
        CoverPageAdapter(this)
    }

    private val tabAdapter: TabAdapter by lazy {
        // Tabs are drawn in visitor style whenever this is not the author's own album.
        TabAdapter(!isAuthor)
    }

    private val topMenuVC: BaseViewController by lazy {
        if (isAuthor) {
            MyMenuTopVC(this)
        } else {
            // This branch runs only when isAuthor is false, which needs a non-empty userId, so the
            // non-null assertion holds here.
            VisitorTopVC(this, userId!!)
        }
    }

    /**
     * The current user's own challenge, looked up from the DI container by its tag. The sign
     * button uses it to refuse to open the fail dialog while that challenge is ongoing.
     */
    private val selfChallenge by getAppKodein().instance<Store<MoodDailyChallengeBean>>("daily_challenge")

    /**
     * Each swipe is reported to the view model that drives the current mode, so the tab selection
     * follows the pager.
     */
    private val pageListener by lazy {
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (isAuthor) {
                    detailVM.onPageChanged(position)
                } else {
                    viewModel.selectPage(position)
                }
            }
        }
    }

    override fun initViews() {
        topMenuVC.attachTo(root.findViewById(R.id.fl_toolbar))

        root.findViewById<ViewPager2>(R.id.vp_content).setPageTransformer(PageTransformer())
        root.findViewById<ViewPager2>(R.id.vp_content).adapter = mAdapter
        root.findViewById<RecyclerView>(R.id.rv_tabs).adapter = tabAdapter

        root.findViewById<ImageView>(R.id.iv_back).bindClick {
            // The click only acts while the controller is active.
            if (isActive) {
                hostActivity.onBackPressedSafely()
            }
        }

        // The callback is removed in releaseListeners, so it stays registered only for this
        // controller's lifetime.
        root.findViewById<ViewPager2>(R.id.vp_content).registerOnPageChangeCallback(pageListener)

        tabAdapter.setOnItemClickListener { adapter, view, position ->
            onTabClick(adapter, view, position)
        }

        // In author mode the action depends on the challenge status of the loaded detail. Status 1
        // opens the detail route behind a login check, status 2 does nothing, and any other value
        // opens the fail text dialog with the detail as JSON. Visitors are sent to the album's
        // detail with style 5. Nothing happens if the needed data has not loaded yet.
        root.findViewById<Button>(R.id.btn_page_sign).bindClick {
            if (isAuthor) {
                val detail = detailVM.detailLive.value ?: return@bindClick
                val status = detail.userChallengeInfo?.status
                if (status == 1) {
                    RouteNavigator.requireLogin(hostActivity) {
                        RouteNavigator.openDetail(type = 1, activity = hostActivity)
                    }
                } else if (status == 2) {
                } else {
                    if (selfChallenge.value?.onGoing == true) {
                        ToastUtils.showText(selfChallenge.value?.guideText)
                        return@bindClick
                    }
                    val json = GsonHelper.toJson(detail)
                    // If the host activity was opened with style 5, the dialog gets style 2.
                    // Otherwise no style is put into its arguments.
                    val isPrivateMood = hostActivity.intent?.getIntExtra("extras_style",0)
                    val dialog = FailTextDialogFragment().apply {
                        arguments = Bundle().apply {
                            putString("extras_arg", json)
                            if (isPrivateMood == 5) {
                                putInt("extras_style", 2)
                            }
                        }
                    }
                    dialog.showFromActivity(hostActivity)
                }
            } else {
                val info = viewModel.albumInfo.value ?: return@bindClick
                DailyChallengePath.goAlbumDetail(info.id, activity = hostActivity) {
                    withInt("extras_style", 5)
                }
            }
        }
    }

    override fun initObservers() {
        observe(statusVM.statusBarHeight) {
            // Sizes the placeholder above the toolbar to the status bar height reported by
            // StatusListenerVM.
            root.findViewById<FrameLayout>(R.id.fl_statusbar).apply {
                val params = layoutParams
                params.height = it
                layoutParams = params
            }
        }

        if (isAuthor) {
            observe(detailVM.signState) {
                // Hides the button after a successful sign-in while the challenge status is 1.
                if (it && detailVM.detailLive.value?.userChallengeInfo?.status == 1) {
                    root.findViewById<Button>(R.id.btn_page_sign).makeInvisible()
                }
            }

            observe(SettingsManager.messageLive) {
                // Only messages of type 1 that carry text become a guide.
                if (it.type == 1 && it.message != null) {
                    detailVM.showGuide(it.message)
                }
            }

            observe(detailVM.failLive) {
                // The pair's first value decides whether the dialog is shown, and the second value
                // is passed to it as its data string.
                if (it.first) {
                    ChallengeFailDialog().apply {
                        arguments = Bundle().apply {
                            putString("extras_data", it.second)
                        }
                    }.showFromActivity(hostActivity)
                }
            }
            observe(detailVM.dailyListLive) { list ->
                if (mAdapter.data.size != list.size) {
                    mAdapter.setList(list)
                }
            }
            observe(detailVM.tabListLive) {
                tabAdapter.setList(it)
                scrollToSelectedTab(it)
                if (isAuthor) {
                    // A selected cover tab or a finished tab lets updateSignState decide the
                    // button; any other selection hides it.
                    val selected = it.firstOrNull { tab -> tab.isSelected }
                    if (selected != null && selected.isCover || selected?.finished == true) {
                        updateSignState(detailVM.detailLive.value)
                    } else {
                        root.findViewById<Button>(R.id.btn_page_sign).makeInvisible()
                    }
                }
            }
            observe(detailVM.selectedIndex) {
                // Maps the tab index to its page index. A tab without a page, or an index past the
                // list, gives -1 and leaves the pager in place. selectPage is still called with
                // the tab index either way.
                val selectPageIndex = detailVM.tabs?.getOrNull(it)?.pageIdx ?: -1
                if (selectPageIndex >= 0 && selectPageIndex != root.findViewById<ViewPager2>(R.id.vp_content).currentItem) {
                    root.findViewById<ViewPager2>(R.id.vp_content).setCurrentItem(selectPageIndex, false)
                }
                detailVM.selectPage(it)
            }
            observe(detailVM.detailLive) {
                updateSignState(it)
            }
        } else {
            observe(viewModel.dailyList, {
                mAdapter.setList(it)
            })
            observe(viewModel.tabList, {
                tabAdapter.setList(it)
                scrollToSelectedTab(it)
            })
            observe(viewModel.selectTab, {
                val selectPageIndex = viewModel.tabs?.getOrNull(it)?.pageIdx ?: -1
                if (selectPageIndex >= 0 && selectPageIndex != root.findViewById<ViewPager2>(R.id.vp_content).currentItem) {
                    root.findViewById<ViewPager2>(R.id.vp_content).setCurrentItem(selectPageIndex, false)
                }
                viewModel.updateSelectedTab(it)
            })
            // In visitor mode the button is always shown with fixed text. The album is then
            // requested, and its data arrives through the observers above.
            root.findViewById<Button>(R.id.btn_page_sign).makeVisible()
            root.findViewById<Button>(R.id.btn_page_sign).text = "我也要记录"

            viewModel.loadAlbum(albumId)
        }
    }

    override fun releaseListeners() {
        root.findViewById<ViewPager2>(R.id.vp_content).unregisterOnPageChangeCallback(pageListener)
    }

    private fun updateSignState(detail: ChallengeSubDetail?) {
        // Checks run in this order. With no user challenge id and the challenge ended, the button
        // hides. With status 1, it hides if ended, shows unless already signed, and its label
        // becomes the server date as M/d, even while hidden. With status 2, it hides. Anything
        // else, including a null detail, shows the restart label. Example: status 1, endStatus 0
        // and signState false give a visible button labelled with today's date.
        if (detail?.userChallengeInfo?.id.isNullOrEmpty() && detail?.endStatus == 1) {
            root.findViewById<Button>(R.id.btn_page_sign).makeInvisible()
        } else if (detail?.userChallengeInfo?.status == 1) {
            if (detail.endStatus == 1) {
                root.findViewById<Button>(R.id.btn_page_sign).makeInvisible()
            } else if (detailVM.signState.value != true) {
                root.findViewById<Button>(R.id.btn_page_sign).makeVisible()
            }
            root.findViewById<Button>(R.id.btn_page_sign).text = "${DateTimeUtils.formatTimestamp(getTimeProvider2().serverTime, "M/d")} 打卡"
        } else if (detail?.userChallengeInfo?.status == 2) {
            root.findViewById<Button>(R.id.btn_page_sign).makeInvisible()
        } else {
            root.findViewById<Button>(R.id.btn_page_sign).makeVisible()
            root.findViewById<Button>(R.id.btn_page_sign).text = "重启记录"
        }
    }

    private fun onTabClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Tabs with pageIdx -1 or -2 only show a toast and never change the selection. Other tabs
        // push their position into the active mode's selection stream, whose observer then moves
        // the pager.
        val tab = adapter.getItem(position) as? DailyTabBean ?: return
        if (tab.pageIdx == -1) {
            ToastUtils.showText("时间还没到喔")
            return
        }
        if (tab.pageIdx == -2) {
            ToastUtils.showText("这一天记录的是私密心情呢")
            return
        }
        if (isAuthor) {
            detailVM.selectedIndex.emit(position)
        } else {
            viewModel.selectTab.update(position)
        }
    }

    private fun scrollToSelectedTab(list: List<DailyTabBean>?) {
        // Scrolls the strip only when the selected tab is not fully visible, falling back to index
        // 0 when no tab is selected. Example: with tabs 2 to 6 fully visible, selecting 9 scrolls
        // and selecting 4 does not.
        val layoutManager = root.findViewById<RecyclerView>(R.id.rv_tabs).layoutManager as LinearLayoutManager
        val firstCompletelyVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        val lastCompletelyVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()
        val tabIndex = list?.firstIndexedMatch { it.isSelected }?.first ?: 0
        if (tabIndex < firstCompletelyVisiblePosition || tabIndex > lastCompletelyVisiblePosition) {
            root.findViewById<RecyclerView>(R.id.rv_tabs).smoothScrollToPosition(tabIndex)
        }
    }

    /**
     * Each page is an empty holder into which a child view controller is attached. Controllers are
     * cached by item id through weak references, so a cached one may already be collected; in that
     * case a new one is created.
     */
    private inner class CoverPageAdapter(private val owner: KodeinViewElement) : BaseQuickAdapter<ChallengeDailyInfo, BaseViewHolder>(R.layout.layout_empty_holder) {
        private val vSet = ArrayMap<String, WeakReference<ViewController>>()

        override fun convert(holder: BaseViewHolder, item: ChallengeDailyInfo) {
            val tag = item.id
            // Passed to a newly created MyDailyContentVC as its page index.
            val position = holder.adapterPosition
            // Items with an empty id get no controller attached.
            if (tag.isEmpty()) {
                return
            }
            Timber.d("PageVCAdapter cover:: $tag")
            val vContainer = holder.itemView as ViewGroup
            // 缓存tag，以便item复用时，获取到原ViewController进行detach
            val oldTag = vContainer.getTag(R.id.adapter_vc_item_tag) as? String
            Timber.d("PageVCAdapter cover -- oldTag:: $oldTag")
            // When a recycled holder last showed a different id, that controller is destroyed,
            // dropped from the cache, and its views are cleared before the new one attaches. If
            // the id is the same, the existing controller is reused.
            if (oldTag != null && oldTag != tag) {
                val oldVc = vSet[oldTag]
                Timber.d("PageVCAdapter cover -- detach:: ${controllerId}")
                oldVc?.get()?.destroy()
                vSet.remove(oldTag)
                vContainer.removeAllViewsInLayout()
            }
            vContainer.setTag(R.id.adapter_vc_item_tag, tag)
            // 获取ViewController
            var vc: ViewController? = vSet[tag]?.get()
            if (vc == null) {
                // "-100" marks the album cover page
                vc = if (tag == "-100") {
                    AlbumCoverVC(owner, isAuthor)
                } else if (isAuthor) {
                     MyDailyContentVC(owner, item, position)
                } else {
                    DailyContentVC(owner, item)
                }
                vSet[tag] = WeakReference(vc)
            } else {
                // Reused day controllers receive the fresh item, so data changes show without
                // recreating them. The cover controller is left as it is.
                if (tag != "-100") {
                    if (vc is MyDailyContentVC) {
                        vc.updateItem(item)
                    } else if (vc is DailyContentVC) {
                        vc.updateItem(item)
                    }
                }
            }
            Timber.d("PageVCAdapter cover -- attach:: $tag ${vc.isActive}")
            vc.attachTo(vContainer)
        }
    }

    /**
     * The visitor flag chooses which marker a chip shows: the private marker or the published
     * marker.
     */
    private class TabAdapter(private val visitor: Boolean = false): BaseQuickAdapter<DailyTabBean, BaseViewHolder>(R.layout.mdr_dailychallenge_album_item_tabs) {
        private val edge = 13.dpToPxRounded()
        private val offset = 5.dpToPxRounded()
        override fun convert(holder: BaseViewHolder, item: DailyTabBean) {
            // Position among the data rows, excluding headers, used for the chip's horizontal
            // padding. The first chip gets edge padding on its left, the last gets it on its
            // right, and the rest use offset on both sides. With no header and three tabs, the
            // (left, right) paddings are (13, 5), (5, 5) and (5, 13) dp.
            val pos = holder.layoutPosition - headerLayoutCount
            val vParent = holder.getView<View>(R.id.fl_tab_root)

                if (pos == 0) {
                    vParent.setPadding(edge, vParent.paddingTop, offset, vParent.paddingBottom)
                } else if (pos == itemCount - 1) {
                    vParent.setPadding(offset, vParent.paddingTop, edge, vParent.paddingBottom)
                } else {
                    vParent.setPadding(offset, vParent.paddingTop, offset, vParent.paddingBottom)
                }
            holder.getView<View>(R.id.cls_tab_content).isSelected = item.isSelected
            if (visitor) {
                // The private marker is gone when the tab is visible and shown otherwise.
                holder.setGone(R.id.iv_tab_private, item.isVisible)
            } else {
                holder.setVisible(R.id.iv_tab_published, item.finished)
            }

            // Cover tabs show only the cover label. Day tabs show the date and a remaining-days
            // text, and today's tab uses a fixed word instead of the day count.
            holder.setGone(R.id.tv_tab_cover, !item.isCover)
            holder.setGone(R.id.ll_tab_content, item.isCover)
            if (!item.isCover) {
                holder.setText(R.id.tv_tab_date, DateTimeUtils.formatTimestamp(item.date, "M/d"))
                if (item.isToday) {
                    holder.setText(R.id.tv_tab_remain, "今天")
                } else {
                    holder.setText(R.id.tv_tab_remain, "${item.remain}天")
                }
            }
        }
    }
}
