/*
 * Shows one topic: a header with name, description, settle state and an optional banner, island
 * and group chat, above a ViewPager2 of category pages that each host a view controller. initView
 * wires the status bar, the app-bar fade, the publish and back buttons and the page callback.
 * initData parses the topic JSON from the intent, then either finishes after 300 ms or seeds the
 * view model and calls bindViews. bindViews observes the topic and the page list and then requests
 * the detail. The tab row in ll_tab_container mirrors the pager: taps set the current item, and
 * page changes mark the selected indicator.
 */
package com.quanetia.xindao.topic.detail

import com.quanetia.xindao.topic.settle.TopicSettleVM
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.collection.ArrayMap
import androidx.core.view.forEachIndexed
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.appbar.AppBarLayout
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.gone
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.runDelayed
import com.quanetia.cookielib.visible
import com.quanetia.ui.bindClick
import com.quanetia.ui.setStatusBar
import com.quanetia.util.dpToPxRounded
import com.quanetia.util.json.GsonHelper
import com.quanetia.widgets.rounded.RoundedImageView
import com.quanetia.widgets.text.TextImageSizeView
import com.quanetia.xindao.entity.CategoryBean
import com.quanetia.xindao.entity.boolValue
import com.quanetia.xindao.entity.topic.TopicBean
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.utils.onBackPressedSafely
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.feature.image.resizeImageUrl
import com.quanetia.xindao.feature.views.tab.CategoryTagIndicator
import com.quanetia.xindao.mood.ContentListType
import com.quanetia.xindao.route.path.ArticleRouter
import com.quanetia.xindao.route.router.FeatureLinkRouter
import com.quanetia.xindao.route.router.IEditorRouter
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.route.util.logEvent
import com.quanetia.xindao.topic.R
import com.ruffian.library.widget.RImageView
import com.ruffian.library.widget.RLinearLayout
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlinx.coroutines.launch

@Route(path = "/topic/detail")
class TopicDetailActivity : BaseActivity() {

    /**
     * Null until the first page list with more than one entry arrives; it is then set to 1 so the
     * automatic jump to the second page happens only once per activity instance.
     */
    private var tabSelect: Int? = null

    /**
     * Parsed on first access from the "topic_bean" extra; initData treats a null bean or a bean
     * without an id as invalid and closes the screen.
     */
    private val enterTopicBean by lazy {
        GsonHelper.fromJson(intent.getStringExtra("topic_bean"), TopicBean::class.java)
    }

    private val viewModel: TopicDetailVM by lazy { getViewModel(TopicDetailVM::class.java) }

    private val settleVM: TopicSettleVM by lazy { getViewModel(TopicSettleVM::class.java) }

    /**
     * The !! holds because pageAdapter is only touched from bindViews, which initData calls only
     * after confirming enterTopicBean has a non-null id.
     */
    private val pageAdapter by lazy { PageAdapter(enterTopicBean!!, this) }

    /**
     * Built through the router on first access, which in bindViews happens only once a topic
     * arrives whose groupChatIslandVO is non-null.
     */
    private val rcChatGroupVC: BaseViewController by lazy {
        (ARouter.getInstance().build("/topic_island/vc_recommend_group").navigation() as ViewControllerProvider)
            .create(this) as BaseViewController
    }

    /**
     * Keeps exactly one tab indicator selected, matching by child index; registered in initView
     * and unregistered in onDestroy.
     */
    private val pageScroll by lazy {
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val container = findViewById<LinearLayout>(R.id.ll_tab_container)
                for (i in 0 until container.childCount) {
                    container.getChildAt(i).isSelected = i == position
                }
            }
        }
    }

    /**
     * Every page's item view is only a container: items with id -98 get the shared chatVC, and all
     * other categories share the single newVC instance.
     */
    inner class PageAdapter(
        private val topic: TopicBean,
        private val owner: KodeinViewElement,
    ) : BaseQuickAdapter<CategoryBean, BaseViewHolder>(R.layout.layout_empty_holder) {

        // id -> vc
        private val vSet = ArrayMap<Int, WeakReference<ViewController>>()

        private val newVC: TopicContentListVC by lazy {
            TopicContentListVC(owner, ContentListType.TOPIC_CONTENT_NEW)
        }

        /**
         * Receives the topic id as a string under "extras_topic", or null when the topic has no
         * id.
         */
        private val chatVC: ViewController by lazy {
            (ARouter.getInstance().build("/topic_island/vc_chat_list").navigation() as ViewControllerProvider).create(
                owner,
                { putString("extras_topic", topic.id?.toString()) }
            )
        }

        override fun convert(holder: BaseViewHolder, item: CategoryBean) {
            (holder.itemView as ViewGroup).let { v ->
                val oldId = v.getTag(R.id.adapter_vc_item_tag) as? Int
                // When a recycled holder switches to a different category id, its old children are
                // cleared before the controller attaches; rebinding the same id keeps the existing
                // views.
                if (oldId != null && oldId != item.id) {
                    vSet[oldId]?.get()?.destroy()
                    vSet.remove(oldId)
                    v.removeAllViewsInLayout()
                }
                v.setTag(R.id.adapter_vc_item_tag, item.id)
                // id -98 是群聊分类
                (if (item.id == -98) chatVC else newVC).attachTo(v)
            }
        }
    }

    /**
     * Reuses indicators by position and trims surplus children: with 5 existing children and 3
     * categories, removeViews(3, 2) leaves three, which are rebound in place.
     */
    private fun createTabIndicators(list: List<CategoryBean>): Array<View> {
        findViewById<LinearLayout>(R.id.ll_tab_container).run {
            // remove redundant indicator
            val count = childCount - list.size
            if (count > 0) {
                removeViews(list.size, count)
            }
            return Array<View>(list.size) { index ->
                (getChildAt(index) as? CategoryTagIndicator ?: CategoryTagIndicator(this@TopicDetailActivity).apply {
                    minimumWidth = dpToPxRounded(60)
                    val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    this@run.addView(this, lp)
                }).apply { bind(list[index], index != list.size - 1) }
            }
        }
    }

    private fun bindViews() {

        findViewById<ViewPager2>(R.id.vp_content).adapter = pageAdapter

        observe(viewModel.topic) {

            findViewById<TextImageSizeView>(R.id.tv_toolbar_name).text = it.name
            findViewById<TextImageSizeView>(R.id.topic_title).text = it.name
            findViewById<AppCompatTextView>(R.id.topic_desc).text = it.desc

            // Both settle icons mirror the same settled flag, so the collapsed toolbar button and
            // the header icon never disagree.
            findViewById<ImageView>(R.id.topic_settle).isSelected = it.settled.boolValue()
            findViewById<ImageView>(R.id.btn_settle_top).isSelected = it.settled.boolValue()

            // 展示 banner
            it.banner?.let { ad ->
                findViewById<RoundedImageView>(R.id.topic_banner).run {
                    visible()
                    // The click opens the banner through the feature-link router and then logs the
                    // banner event.
                    setOnClickListener {
                        (ARouter.getInstance().build("/feature_link_route/router").navigation() as FeatureLinkRouter)
                            .openLink(this@TopicDetailActivity, ad)
                        logEvent("HTY0004")
                    }
                    loadImage(this, ad.img)
                }
            } ?: run {
                findViewById<RoundedImageView>(R.id.topic_banner).gone()
            }
            // 展示岛
            it.island?.let { island ->
                findViewById<RLinearLayout>(R.id.ll_island).visible()
                // The island icon URL is passed through resizeImageUrl(80) before loading.
                loadImage(findViewById<RImageView>(R.id.iv_island_icon), island.icon.resizeImageUrl(80))
                findViewById<TextView>(R.id.tv_island_name).text = island.name
            } ?: run {
                findViewById<RLinearLayout>(R.id.ll_island).gone()
            }
            // 展示群聊
            if (it.groupChatIslandVO == null) {
                findViewById<FrameLayout>(R.id.fl_islandchat)?.gone()
            } else {
                findViewById<FrameLayout>(R.id.fl_islandchat)?.visible()
                // Runs on every topic emission, reattaching the controller and replacing its
                // arguments with the latest island and group-chat JSON.
                rcChatGroupVC.attachTo(findViewById<FrameLayout>(R.id.fl_islandchat))
                rcChatGroupVC.putAllArgs(Bundle().apply {
                    putString("extras_arg", GsonHelper.toJson(it.island))
                    putString("extras_data", GsonHelper.toJson(it.groupChatIslandVO))
                    putBoolean("extras_style", true)
                    putBoolean("extras_append2", true)
                })
            }
        }

        observe(viewModel.pageData) { list ->
            if (list.size > 1) {
                findViewById<LinearLayout>(R.id.ll_tab_container).visible()
                createTabIndicators(list)
                // Click handlers are rebound on every emission so each index maps to the current
                // children after createTabIndicators trimmed or added views.
                findViewById<LinearLayout>(R.id.ll_tab_container)
                    ?.forEachIndexed { index, view ->
                        view.bindClick {
                            findViewById<ViewPager2>(R.id.vp_content).currentItem = index
                        }
                    }
            } else {
                findViewById<LinearLayout>(R.id.ll_tab_container).gone()
            }
            pageAdapter.setList(list)
            // On the first multi-page list the pager jumps to index 1 without animation, after
            // setList has given the adapter its items; later emissions keep the user's page.
            if (tabSelect == null && list.size > 1) {
                tabSelect = 1
                lifecycleScope.launch {
                    findViewById<ViewPager2>(R.id.vp_content).setCurrentItem(1, false)
                }
            }
        }

        // Forwards to topic_settle so event logging and the settle request stay in one handler.
        findViewById<ImageView>(R.id.btn_settle_top).setOnClickListener {
            findViewById<ImageView>(R.id.topic_settle).performClick()
        }
        findViewById<ImageView>(R.id.topic_settle).bindClick {
            // The event id is picked from the settled value before settleVM.settle runs, so it
            // reflects the state at the moment of the tap.
            if (viewModel.topic.value?.settled == 1) {
                logEvent("HTY0013")
            } else {
                logEvent("HTY0012")
            }
            settleVM.settle(viewModel.topic.value)
        }

        findViewById<RLinearLayout>(R.id.ll_island).bindClick {
            // Navigation is skipped when the island or its id is null or empty.
            if (!viewModel.topic.value?.island?.id.isNullOrEmpty()) {
                ArticleRouter.openIsland(this, viewModel.topic.value?.island?.id)
            }
        }

        // Requested after both observers are registered, so the first detail and page results
        // reach them.
        viewModel.requestDetail()
    }

    override fun initData() {
        super.initData()
        // A missing bean or id leaves the screen empty and closes it after 300 ms; bindViews never
        // runs in that case.
        if (enterTopicBean?.id == null) {
            runDelayed({
                finish()
            }, 300)
        } else {
            viewModel.topic.update(enterTopicBean)
            bindViews()
        }
    }

    override fun initView() {
        super.initView()

        setStatusBar(darkFont = true)

        setupAppBarScroll()

        findViewById<ImageView>(R.id.publish).bindClick {
            (ARouter.getInstance().build("/editor/router").navigation() as IEditorRouter)
                .openEditor(this, viewModel.topic.value)
            logEvent("HTY0002")
        }
        findViewById<ImageView>(R.id.iv_back).bindClick { onBackPressedSafely() }

        findViewById<ViewPager2>(R.id.vp_content).registerOnPageChangeCallback(pageScroll)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logEvent("HTY0001")
    }

    override fun onDestroy() {
        // Safe call, because findViewById may return null here.
        findViewById<ViewPager2>(R.id.vp_content)?.unregisterOnPageChangeCallback(pageScroll)
        super.onDestroy()
    }

    private fun setupAppBarScroll() {
        findViewById<AppBarLayout>(R.id.appBar).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            private var lastOffset = 0

            override fun onOffsetChanged(layout: AppBarLayout?, offset: Int) {
                // Repeated offsets return early, so alpha is recomputed only when the offset
                // actually changes.
                if (lastOffset == offset) {
                    return
                }
                lastOffset = offset
                // If the layout is null, lastOffset is still updated but the alpha stays as it
                // was.
                val total = layout?.height ?: return
                // Fades in 1.6 times faster than the scroll: with offset -100 and height 400,
                // alpha = 100/400*1.6 = 0.4; at offset -250 it reaches 1.0 and is capped there.
                val alpha = (abs(offset) / total.toFloat() * 1.6f).coerceAtMost(1f)
                findViewById<ImageView>(R.id.btn_settle_top).alpha = alpha
                findViewById<FrameLayout>(R.id.fl_toolbar).alpha = alpha
            }
        })
    }

    override val layoutId: Int
        get() = R.layout.mdr_topic_activity_detail
}
